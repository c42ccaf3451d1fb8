/*
 * Tests the live scores screen. The first test writes a League 1 feed with one upcoming and one
 * in-play match, an empty Premiership feed and the in-play match's data, then opens the screen
 * from the drawer. It checks the tab order, that the club's match comes first, the empty tab's
 * message, and that tapping the visible card opens the match centre for that match. The second
 * test opens the screen through the switch extra and checks the order of home teams. shown finds
 * the first on-screen view with a given id, so taps reach the current pager page only.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J1: live scores from the drawer, one tab per competition, the club's match first, an empty
 * competition's "no matches" view, and a tap that opens that match in the match centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveScoresJobTest {

    /**
     * Feed prefix per competition; the competition key is appended URL-encoded, as in League%201.
     */
    static final String BASE = "http://app.livescores.example/ScoresServer/opta?pageType=livescore&value=";
    /**
     * Match data prefix; the match id is appended, so g1's details are written under MATCH + "g1".
     */
    static final String MATCH = "http://app.matchdata.example/MatchDataServer/opta?pageType=match&returnType=json&v=3&value=";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds one match's JSON; rest goes after kickoff and must start with a comma when not empty.
     * The tests give in-play matches an empty kickoff plus progress and scores.
     */
    static String match(String id, String home, String homeId, String away, String awayId, String kickoff, String rest) {
        return "{\"matchId\":\"" + id + "\",\"homeTeam\":\"" + home + "\",\"homeId\":\"" + homeId + "\",\"awayTeam\":\""
                + away + "\",\"awayId\":\"" + awayId + "\",\"kickoff\":\"" + kickoff + "\"" + rest + "}";
    }

    @Test
    public void drawerShowsEachCompetitionsMatchesAndATapOpensTheMatch() throws Exception {
        app.write(BASE + "League%201", "[" + match("g2", "Hill United", "t33", "Lake City", "t44", "17:30", "") + ","
                + match("g1", "Harbour Town", "t12", "Quarry Athletic", "t57", "", ",\"progress\":\"67'\",\"homeScore\":\"1\",\"awayScore\":\"3\"") + "]");
        app.write(BASE + "Premiership", "[]");
        app.write(MATCH + "g1", "{\"competition\":\"Sky Bet League 1\",\"timestamp\":1502550000000,\"time\":\"67'\",\"events\":[],"
                + "\"home\":{\"id\":\"t12\",\"name\":\"Harbour Town\",\"team\":[]},\"away\":{\"id\":\"t57\",\"name\":\"Quarry Athletic\",\"team\":[]},"
                + "\"homeStats\":{\"score\":1},\"awayStats\":{\"score\":3}}");

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, LiveScoresFragment.class.getName()));
        View root = activity.getWindow().getDecorView();
        List<String> texts = ClubAppRule.shownTexts(root);
        // The club's own league is the first tab; the club's match comes first, with its score.
        assertTrue(texts.toString(), texts.indexOf("Sky Bet League 1") < texts.indexOf("Premier League"));
        // Quarry Athletic plays in g1, which must come before g2 even though g2 is first in the
        // feed.
        assertTrue(texts.toString(), texts.indexOf("Quarry Athletic") < texts.indexOf("Hill United"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("67'", "1", "3", "17:30", "Lake City")));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerGeneric);
        // Tab 1 is the Premiership feed, written as an empty array.
        pager.setCurrentItem(1, false);
        app.settle(20000);
        texts = ClubAppRule.shownTexts(root);
        assertTrue(texts.toString(), texts.contains("No matches today"));

        pager.setCurrentItem(0, false);
        app.settle(20000);
        // The first on-screen card on tab 0 is g1's, the only match whose match data was written.
        shown(root, R.id.fragment_livescores_row_card).performClick();
        app.settle(20000);
        texts = ClubAppRule.shownTexts(root);
        assertTrue(texts.toString(), texts.contains("Overview"));
        assertTrue(texts.toString(), texts.contains("Harbour Town"));
        assertTrue(texts.toString(), texts.contains("Quarry Athletic"));
    }

    @Test
    public void clubMatchesComeFirstThenByKickoffThenHomeTeam() throws Exception {
        // Each match tests one rule: g5 has t57 and must lead, g4 is in play with no kickoff, and
        // g3 kicks off before the rest. g1 and g2 share 15:00, so only their home teams can order
        // them.
        app.write(BASE + "League%201", "[" + match("g1", "Ash Vale", "t1", "Bay Town", "t2", "15:00", "") + ","
                + match("g2", "Aldgate", "t3", "Cove City", "t4", "15:00", "") + ","
                + match("g3", "Dale Rovers", "t5", "Elm Park", "t6", "12:30", "") + ","
                + match("g4", "Fen United", "t7", "Glen Athletic", "t8", "", ",\"progress\":\"HT\",\"homeScore\":\"0\",\"awayScore\":\"0\"") + ","
                + match("g5", "Quarry Athletic", "t57", "Hope Town", "t9", "19:45", "") + "]");

        Activity activity = app.launch(new Intent().putExtra("switch", LiveScoresFragment.class.getName()));
        app.settle(20000);
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        List<String> homes = new java.util.ArrayList<>(texts);
        // retainAll keeps only these five names, in shown order, so the list compares display
        // order directly.
        homes.retainAll(java.util.Arrays.asList("Quarry Athletic", "Fen United", "Dale Rovers", "Aldgate", "Ash Vale"));
        // Expected order: club match, in-play match, 12:30, then the 15:00 pair with Aldgate
        // before Ash Vale.
        assertEquals(java.util.Arrays.asList("Quarry Athletic", "Fen United", "Dale Rovers", "Aldgate", "Ash Vale"), homes);
    }

    /** The first view with this id that is on screen. */
    static View shown(View view, int id) {
        // A hidden view, or one with no on-screen area, is skipped with its children, so cards on
        // pages not on screen cannot match.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // Returned without searching its children, so the outermost view with the id wins over
        // nested ones.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
