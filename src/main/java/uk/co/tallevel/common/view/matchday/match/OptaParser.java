/*
 * Turns one match JSON object into an OptaOverview in a fixed order: the top-level match fields,
 * the event list, the home and away teams, and then the two stats blocks. Each team and each stats
 * block is filled by its own helper. Optional values that are missing get fixed defaults: mostly
 * null for text and -1 for numbers, except score, which defaults to 0. OverviewFragment tests for
 * exactly these values to decide whether to show or hide a line. Required keys are read with the
 * throwing getters, so a missing competition, timestamp, event field, team id or team name makes
 * the whole call fail with JSONException.
 */
package uk.co.tallevel.common.view.matchday.match;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.tallevel.common.view.matchday.match.model.OptaEvent;
import uk.co.tallevel.common.view.matchday.match.model.OptaOverview;
import uk.co.tallevel.common.view.matchday.match.model.OptaPlayer;
import uk.co.tallevel.common.view.matchday.match.model.OptaStats;
import uk.co.tallevel.common.view.matchday.match.model.OptaTeam;

public class OptaParser {

    /**
     * Static and stateless, so each call builds a new OptaOverview from the given object alone.
     */
    public static OptaOverview getOptaData(JSONObject data) throws JSONException {
        OptaOverview json = new OptaOverview();

        json.setTime(data.optString("time", null));
        json.setCompetition(data.getString("competition"));
        json.setVenue(data.optString("venue", null));
        // -1 stands for unknown attendance; the fragment hides the attendance line when it sees
        // that value.
        json.setAttendance(data.optInt("attendance", -1));
        json.setReferee(data.optString("referee", null));
        // Treated as epoch milliseconds by the fragment, which compares it with
        // System.currentTimeMillis() and formats it as the kick-off time.
        json.setTimestamp(data.getLong("timestamp"));

        ArrayList<OptaEvent> events = new ArrayList<OptaEvent>();
        JSONArray eventsArray = data.optJSONArray("events");
        // Events keep the array's order, which is the order their rows are drawn. A match with no
        // events array yet (before kick-off) has an empty list.
        for (int i = 0; eventsArray != null && i < eventsArray.length(); i++) {
            OptaEvent event = new OptaEvent();
            JSONObject eventData = eventsArray.getJSONObject(i);
            // All four event fields are required, so a single incomplete event aborts the parse of
            // the whole match.
            event.setType(eventData.getString("type"));
            event.setWhen(eventData.getInt("when"));
            event.setWhom(eventData.getString("whom"));
            event.setIsHome(eventData.getBoolean("isHome"));
            events.add(event);
        }
        json.setEvents(events);

        json.setHomeTeam(getTeam(data, "home"));
        json.setAwayTeam(getTeam(data, "away"));

        json.setHomeStats(getTeamStats(data, "homeStats"));
        json.setAwayStats(getTeamStats(data, "awayStats"));

        return json;
    }

    /**
     * Builds one side from the object stored under the given key, "home" or "away". That object
     * and its "team" player array are expected to be present. id and name are required, while
     * manager and formation fall back to null.
     */
    private static OptaTeam getTeam(JSONObject data, String team) throws JSONException {
        JSONObject input = data.optJSONObject(team);
        OptaTeam json = new OptaTeam();

        json.setId(input.getString("id"));
        json.setName(input.getString("name"));
        json.setManager(input.optString("manager", null));
        json.setFormation(input.optString("formation", null));

        ArrayList<OptaPlayer> players = new ArrayList<OptaPlayer>();
        JSONArray playerArray = input.optJSONArray("team");
        for (int i = 0; i < playerArray.length(); i++) {
            OptaPlayer player = new OptaPlayer();
            JSONObject playerData = playerArray.optJSONObject(i);
            // optString without a default returns an empty string for an absent key, so the text
            // fields of a player are never null.
            player.setName(playerData.optString("name"));
            player.setNumber(playerData.optString("number"));
            player.setPosition(playerData.optString("position"));
            player.setFormationPlace(playerData.optString("formationPlace"));
            // -1 means no card or no substitution was recorded for this player.
            player.setYellowCard(playerData.optInt("yellowCard", -1));
            player.setRedCard(playerData.optInt("redCard", -1));
            player.setWhenSubstituted(playerData.optInt("whenSubstituted", -1));
            player.setWhichSubstitute(playerData.optString("whichSubstitute"));

            players.add(player);
        }

        json.setPlayers(players);

        return json;
    }

    /**
     * Reads one side's numbers from "homeStats" or "awayStats". Score defaults to 0 so that a
     * score can always be shown. Every other value defaults to -1, which the fragment treats as
     * absent. For example, a halfTimeScore of -1 on either side hides the HT line.
     */
    private static OptaStats getTeamStats(JSONObject data, String key) throws JSONException {
        OptaStats json = new OptaStats();
        JSONObject stats = data.optJSONObject(key);

        json.setScore(stats.optInt("score", 0));
        json.setHalfTimeScore(stats.optInt("halfTimeScore", -1));
        json.setShootOutScore(stats.optInt("shootOutScore", -1));
        json.setAggScore(stats.optInt("aggScore", -1));
        // optDouble returns a double, which is narrowed to float here; the -1 default becomes
        // -1.0f.
        json.setPossession((float) stats.optDouble("possession", -1));
        json.setShots(stats.optInt("shots", -1));
        json.setShotsOnTarget(stats.optInt("shotsOnTarget", -1));
        json.setCorners(stats.optInt("corners", -1));
        json.setFouls(stats.optInt("fouls", -1));

        return json;
    }

}
