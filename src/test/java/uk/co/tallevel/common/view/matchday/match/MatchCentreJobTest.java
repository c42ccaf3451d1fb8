/*
 * Tests the match centre opened from the drawer and fed by the current-match and commentary feeds.
 * openCurrentMatch launches the app and taps the drawer item, and tab switches the pager and
 * returns the shown texts. Three helpers walk the view tree: one finds a text view, one reads the
 * colour filter on an event's icon, and one reads the filter on a player's number circle. The
 * first test reads a full feed on every page and the second checks which lines hide when values
 * are missing. The third rewrites the feed, runs the refresh and checks the new values and an
 * evenly split 0-0 stat bar.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J4: the drawer's current match: overview, line-ups, stats and commentary from the match feed;
 * then the rule that stats and score lines with missing values are hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchCentreJobTest {

    /**
     * value=t57 matches a team id in every match written to this feed, as home or away.
     */
    static final String CURRENT = "http://app.matchdata.example/MatchDataServer/opta?pageType=current&returnType=json&value=t57&v=3";
    /**
     * Commentary for the same team; each test writes it, as an empty array when no entries are
     * wanted.
     */
    static final String COMMENTARY = "http://app.matchdata.example/MatchDataServer/opta?pageType=commentary&value=t57";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds a team's JSON; rest is spliced in before the team array and must start with a comma
     * when used, as for the manager field.
     */
    static String team(String id, String name, String rest, String players) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"" + rest + ",\"team\":[" + players + "]}";
    }

    /**
     * One lineup player; formationPlace is text and may be empty, as for the away defender.
     */
    static String player(String name, String number, String position, String place) {
        return "{\"name\":\"" + name + "\",\"number\":\"" + number + "\",\"position\":\"" + position + "\",\"formationPlace\":\"" + place + "\"}";
    }

    /**
     * Three-player squad used for the home team, and for both sides in the later tests.
     */
    static final String SQUAD = player("G. Keeper", "1", "Goalkeeper", "1") + "," + player("R. Back", "2", "Defender", "2")
            + "," + player("A. Striker", "9", "Striker", "9");

    Activity openCurrentMatch() throws Exception {
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, MatchContainerFragment.class.getName()));
        return activity;
    }

    /**
     * Pages as the tests read them: 0 overview, 1 line-ups, 2 stats, 3 commentary. It switches
     * without animation and settles, so the texts come from the new page.
     */
    List<String> tab(Activity activity, int page) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPagerGeneric)).setCurrentItem(page, false);
        app.settle(20000);
        return ClubAppRule.shownTexts(activity.getWindow().getDecorView());
    }

    /** The colour laid on the icon of the event at the given minute. */
    static ColorFilter iconColour(Activity activity, String minute) {
        // The minute's text view and the side cells share one parent row.
        ViewGroup row = (ViewGroup) withText(activity.getWindow().getDecorView(), minute).getParent();
        // Steps by two, treating only even-indexed children as side cells. The first cell holding
        // an ImageSpan gives the icon's filter, and null means no icon was found.
        for (int i = 0; i < row.getChildCount(); i += 2) {
            CharSequence side = ((TextView) row.getChildAt(i)).getText();
            if (side instanceof Spanned && ((Spanned) side).getSpans(0, side.length(), ImageSpan.class).length > 0) {
                return ((Spanned) side).getSpans(0, side.length(), ImageSpan.class)[0].getDrawable().getColorFilter();
            }
        }
        return null;
    }

    /** The colour laid on the number circle of the given player's lineup row. */
    static ColorFilter circleColour(Activity activity, String name) {
        View row = withText(activity.getWindow().getDecorView(), name);
        // Climbs from the name's text view until an ancestor contains a number view, which is the
        // player's row.
        while (row.findViewById(R.id.fragment_lineup_row_number) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.fragment_lineup_row_number).getBackground().getColorFilter();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; returns null
     * if none matches. Unlike the league and live-score helpers, it does not skip hidden views.
     */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void drawerCurrentMatchShowsOverviewLineupsStatsAndCommentary() throws Exception {
        app.write(CURRENT, "{\"competition\":\"Sky Bet League 1\",\"timestamp\":1502550000000,\"time\":\"67'\",\"venue\":\"Quarry Park\","
                + "\"attendance\":20123,\"referee\":\"A. Referee\",\"events\":[{\"type\":\"ownGoal\",\"when\":12,\"whom\":\"B. Back\",\"isHome\":false},{\"type\":\"goal\",\"when\":23,\"whom\":\"A. Striker\",\"isHome\":true},"
                + "{\"type\":\"dismissal\",\"when\":51,\"whom\":\"B. Back\",\"isHome\":false}],"
                + "\"home\":" + team("t57", "Quarry Athletic", ",\"manager\":\"M. One\"", SQUAD) + ","
                + "\"away\":" + team("t12", "Harbour Town", "", player("B. Back", "5", "Defender", "")) + ","
                + "\"homeStats\":{\"score\":2,\"halfTimeScore\":1,\"possession\":55.5,\"shots\":12,\"shotsOnTarget\":6,\"corners\":7,\"fouls\":9},"
                + "\"awayStats\":{\"score\":0,\"halfTimeScore\":0,\"possession\":44.5,\"shots\":8,\"shotsOnTarget\":3,\"corners\":4,\"fouls\":12}}");
        app.write(COMMENTARY, "[{\"type\":\"GOAL\",\"time\":\"60'\",\"heading\":\"Goal!\",\"description\":\"A. Striker doubles the lead.\"},"
                + "{\"type\":\"DISMISSAL\",\"time\":\"51'\",\"heading\":\"Red card\",\"description\":\"B. Back is sent off.\"},"
                + "{\"type\":\"KICKOFF\",\"description\":\"We're under way.\"}]");

        Activity activity = openCurrentMatch();
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        // HT 1-0 is built from the two halfTimeScore values; venue, attendance and referee come
        // from top-level keys.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Current Match", "Quarry Athletic", "Harbour Town", "2", "0",
                "HT 1-0", "67'", "23'", "51'", "Sky Bet League 1", "Quarry Park", "Attendance: 20123", "Referee: A. Referee")));
        // The names are searched in the joined list, so they pass even when shown inside a longer
        // text.
        assertTrue(texts.toString(), texts.toString().contains("A. Striker") && texts.toString().contains("B. Back"));
        // Each icon keeps its own colour: the own goal's red, the goal's white.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), iconColour(activity, "12'"));
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), iconColour(activity, "23'"));

        texts = tab(activity, 1);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("M. One", "G. Keeper", "R. Back", "A. Striker")));
        // Each team's number circles take its own colour (the club's is the primary colour).
        int primary = activity.getResources().getColor(R.color.primaryColor);
        assertEquals(new PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_ATOP), circleColour(activity, "G. Keeper"));
        // The test only requires the away circle's colour to differ from the primary colour.
        assertNotEquals(new PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_ATOP), circleColour(activity, "B. Back"));

        texts = tab(activity, 2);
        // Possession keeps its decimal and gains a percent sign and the team name.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Possession", "55.5% Quarry Athletic", "44.5% Harbour Town",
                "Shots", "12", "8", "Shots On Target", "Corners", "Fouls")));

        texts = tab(activity, 3);
        // The feed lists the 60' goal, then the 51' red card, then the kickoff with no time, and
        // the page must keep that order.
        assertTrue(texts.toString(), texts.indexOf("Goal!") < texts.indexOf("Red card"));
        assertTrue(texts.toString(), texts.indexOf("Red card") < texts.indexOf("We're under way."));
    }

    @Test
    public void linesWithMissingValuesAreHidden() throws Exception {
        // Only shootOutScore is on both sides (4 and 5). halfTimeScore, aggScore and corners are
        // home-only, and shots is away-only.
        app.write(CURRENT, "{\"competition\":\"EFL Cup\",\"timestamp\":1502550000000,\"time\":\"FT\",\"events\":[],"
                + "\"home\":" + team("t21", "Meadow Rangers", "", SQUAD) + ",\"away\":" + team("t57", "Quarry Athletic", "", SQUAD) + ","
                + "\"homeStats\":{\"score\":1,\"halfTimeScore\":1,\"shootOutScore\":4,\"aggScore\":3,\"corners\":5},"
                + "\"awayStats\":{\"score\":1,\"shootOutScore\":5,\"shots\":-1}}");
        app.write(COMMENTARY, "[]");

        Activity activity = openCurrentMatch();
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        // A line shows only when both sides have it; venue, attendance and referee are left out.
        assertTrue(texts.toString(), texts.contains("Pen 4-5"));
        for (String hidden : Arrays.asList("HT", "Agg", "Attendance", "Referee")) {
            // A substring check on the joined list, so a half-filled line such as "HT" with one
            // score would also fail.
            assertFalse(texts.toString(), texts.toString().contains(hidden));
        }

        // A stats row shows when either side has a value.
        texts = tab(activity, 2);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corners", "5", "-1")));
        // Whole-text checks. Possession, shots on target and fouls are on neither side, and the
        // no-statistics message must not show while a row remains.
        for (String hidden : Arrays.asList("Possession", "Shots", "Shots On Target", "Fouls", "No statistics available")) {
            assertFalse(texts.toString(), texts.contains(hidden));
        }

        texts = tab(activity, 3);
        // An empty commentary array gives the placeholder text.
        assertTrue(texts.toString(), texts.contains("No commentary available"));
    }

    @Test
    public void liveRefreshShowsWhatThePreMatchOneHid() throws Exception {
        // Before kick-off: no time, no events yet, nothing but the teams.
        app.write(CURRENT, "{\"competition\":\"EFL Cup\",\"timestamp\":1502550000000,"
                + "\"home\":" + team("t57", "Quarry Athletic", "", SQUAD) + ",\"away\":" + team("t12", "Harbour Town", "", SQUAD) + ","
                + "\"homeStats\":{},\"awayStats\":{}}");
        app.write(COMMENTARY, "[]");
        Activity activity = openCurrentMatch();
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        // With no scores yet, "Vs" is expected between the teams.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Quarry Athletic", "Harbour Town", "Vs")));

        // The next refresh, in the second half of a cup second leg.
        app.write(CURRENT, "{\"competition\":\"EFL Cup\",\"timestamp\":1502550000000,\"time\":\"50'\","
                + "\"events\":[{\"type\":\"goal\",\"when\":23,\"whom\":\"A. Striker\",\"isHome\":true}],"
                + "\"home\":" + team("t57", "Quarry Athletic", "", SQUAD) + ",\"away\":" + team("t12", "Harbour Town", "", SQUAD) + ","
                + "\"homeStats\":{\"score\":1,\"halfTimeScore\":1,\"aggScore\":3,\"corners\":0},"
                + "\"awayStats\":{\"score\":0,\"halfTimeScore\":0,\"aggScore\":2,\"corners\":0}}");
        // Advances the main looper by 30 seconds so that the refresh runs and reads the second
        // write to CURRENT.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        app.settle(20000);
        texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        // HT 1-0 and Agg 3-2 now show because both sides have those keys.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1", "0", "HT 1-0", "Agg 3-2", "50'", "23'")));

        // A 0-0 stat splits its track evenly.
        texts = tab(activity, 2);
        assertTrue(texts.toString(), texts.contains("Corners"));
        // The label's parent is the stats row that holds the track and both bars.
        View row = (View) withText(activity.getWindow().getDecorView(), "Corners").getParent();
        int track = row.findViewById(R.id.fragment_stats_bars).getWidth();
        // A zero-width track would make the split checks pass trivially.
        assertTrue(track > 0);
        // The delta of 1 allows for rounding: an odd track such as 301 can split into 150 and 151.
        assertEquals(track / 2, row.findViewById(R.id.fragment_stats_home_bar).getWidth(), 1);
        assertEquals(track / 2, row.findViewById(R.id.fragment_stats_away_bar).getWidth(), 1);
    }
}
