/*
 * Lists the competitions the app knows, each with a display name and two query values. The query
 * values are appended to fixed table and live-score endpoints to build request URLs.
 */
package uk.co.tallevel.common.view.matchday.leaguetable.model;

public enum Competition {

    PREMIER("Premier League", "Premiership", "Premiership"),
    CHAMPIONSHIP("Sky Bet Championship", "Championship", "Championship"),
    /**
     * Live-score values are stored already percent-encoded, with %20 standing for a space, because
     * they are appended to the URL verbatim.
     */
    LEAGUE_1("Sky Bet League 1","League1","League%201"),
    LEAGUE_2("Sky Bet League 2","League2","League%202"),
    /**
     * Cup competitions carry no league-table value, so only their display name and live-score
     * value are meaningful.
     */
    FA_CUP("Emirates FA Cup", null, "FA%20Cup"),
    LEAGUE_CUP("EFL Cup", null, "League%20Cup"),
    CHAMPIONS_LEAGUE("UEFA Champions League", null,"Champions%20League"),
    EUROPA_LEAGUE("UEFA Europa League", null, "Europa%20League");

    private final static String BASE_LEAGUE_TABLE_URL = "http://app.livescores.example/ScoresServer/opta?pageType=table&value=";
    private final static String BASE_LIVE_SCORES_URL = "http://app.livescores.example/ScoresServer/opta?pageType=livescore&value=";

    String name;
    String leagueTableName;
    String liveScoresName;

    private Competition(String name, String leagueTableName, String liveScoresName) {
        this.leagueTableName = leagueTableName;
        this.liveScoresName = liveScoresName;
        this.name = name;
    }

    public String getLeagueTableName() {
        return leagueTableName;
    }

    public String getLeagueTableUrl() {
        // Plain concatenation: PREMIER yields the table endpoint followed by "Premiership".
        return BASE_LEAGUE_TABLE_URL+leagueTableName;
    }

    public String getLiveScoresUrl() {
        return BASE_LIVE_SCORES_URL + liveScoresName;
    }

    public String getName() {
        return name;
    }
}
