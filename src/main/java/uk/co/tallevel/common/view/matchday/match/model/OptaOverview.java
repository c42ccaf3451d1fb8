/*
 * Holds what is shown about one match in plain fields, each with a getter and setter that store
 * and return the value as given, with no checks or copies, so a caller that changes a returned
 * list changes this object's list too.
 */
package uk.co.tallevel.common.view.matchday.match.model;

import java.util.ArrayList;

/**
 * The whole match as OptaParser builds it from the match data feed. time, venue and referee stay
 * null when the feed leaves them out, and attendance is -1 then; the fragments hide those rows.
 * timestamp is the kick-off in epoch milliseconds.
 */
public class OptaOverview {

    private String time;
    private String competition;
    private String venue;
    /**
     * An int field starts at 0, so an instance whose setter is never called reads 0 here rather
     * than the -1 used for a missing attendance.
     */
    private int attendance;
    private String referee;
    private long timestamp;
    /**
     * Stays null until setEvents is called; nothing here puts an empty list in its place.
     */
    private ArrayList<OptaEvent> events;
    private OptaTeam homeTeam;
    private OptaTeam awayTeam;
    /**
     * Each side's stats are kept apart from its OptaTeam, which holds only the code, name,
     * manager, formation and players.
     */
    private OptaStats homeStats;
    private OptaStats awayStats;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCompetition() {
        return competition;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public int getAttendance() {
        return attendance;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public String getReferee() {
        return referee;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<OptaEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<OptaEvent> events) {
        this.events = events;
    }

    public OptaTeam getHomeTeam() {
        return homeTeam;
    }

    public void setHomeTeam(OptaTeam homeTeam) {
        this.homeTeam = homeTeam;
    }

    public OptaTeam getAwayTeam() {
        return awayTeam;
    }

    public void setAwayTeam(OptaTeam awayTeam) {
        this.awayTeam = awayTeam;
    }

    public OptaStats getHomeStats() {
        return homeStats;
    }

    public void setHomeStats(OptaStats homeStats) {
        this.homeStats = homeStats;
    }

    public OptaStats getAwayStats() {
        return awayStats;
    }

    public void setAwayStats(OptaStats awayStats) {
        this.awayStats = awayStats;
    }
}
