package uk.co.tallevel.common.view.matchday.leaguetable.model;

import java.util.ArrayList;

/**
 * One row of a league table, filled by Gson from the table feed, so the field names are the feed's
 * keys. Fields are package-visible so the parcel wrapper in this package can read and write them
 * directly. movement and form have defaults so a row without them can still be shown and opened.
 */
public class LeagueEntry {

    int position;
    int played;
    int wins;
    int draws;
    int losses;
    int pointsFor;
    int pointsAgainst;
    int goalDifference;
    int points;
    String teamName;
    String teamId;
    String movement = "";
    ArrayList<Form> form = new ArrayList<>();

    /*
     * This constructor is needed for the Parceler lib
     */
    public LeagueEntry() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getDraws() {
        return draws;
    }

    public void setDraws(int draws) {
        this.draws = draws;
    }

    public int getLosses() {
        return losses;
    }

    public void setLosses(int losses) {
        this.losses = losses;
    }

    public int getPointsFor() {
        return pointsFor;
    }

    public void setPointsFor(int pointsFor) {
        this.pointsFor = pointsFor;
    }

    public int getPointsAgainst() {
        return pointsAgainst;
    }

    public void setPointsAgainst(int pointsAgainst) {
        this.pointsAgainst = pointsAgainst;
    }

    public int getGoalDifference() {
        return goalDifference;
    }

    public void setGoalDifference(int goalDifference) {
        this.goalDifference = goalDifference;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getMovement() {
        return movement;
    }

    public void setMovement(String movement) {
        this.movement = movement;
    }

    public ArrayList<Form> getForm() {
        return form;
    }
}
