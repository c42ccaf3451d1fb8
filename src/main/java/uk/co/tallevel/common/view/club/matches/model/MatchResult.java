package uk.co.tallevel.common.view.club.matches.model;

/**
 * One fixture or result row, filled by Gson from the matches and live scores feeds, so the field
 * names are the feed's keys. A null progress marks a fixture that has not been played. kickoff
 * defaults to an empty string because the live scores list compares and tests it.
 */
public class MatchResult {

    private String matchId;
    private String date;
    private String competition;
    private String homeTeam;
    private String homeId;
    private String awayTeam;
    private String awayId;
    private String kickoff = "";
    private String homeScore;
    private String awayScore;
    private String progress;

    public String getMatchId() {
        return matchId;
    }

    public String getDate() {
        return date;
    }

    public String getCompetition() {
        return competition;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getAwayId() {
        return awayId;
    }

    public String getKickoff() {
        return kickoff;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getProgress() {
        return progress;
    }
}
