package uk.co.tallevel.common.view.matchday.leaguetable.model;

/**
 * One recent result of a team: result is "W", "D" or "L", and home tells whether it was played at
 * home. Written and read inline by LeagueEntry's parcel wrapper.
 */
public class Form {

    String result;
    boolean home;

    public String getResult() {
        return result;
    }

    public boolean isHome() {
        return home;
    }
}
