/*
 * Tests the league tables reached from the drawer and provides two helpers for other tests. A
 * League1 table of two rows is written, one with movement and form and one without, and the drawer
 * item is tapped. The shown texts must put the club's league tab before the other. They must also
 * list the header followed by each row's position, team, played, goal difference and points. row
 * builds one table entry as JSON, and shownRow searches the view tree for an on-screen row.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertTrue;

/**
 * J2: league tables from the drawer, the club's league first, positions, teams and points under a
 * header row; a row without movement or form (optional keys) is still shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeagueTableJobTest {

    /**
     * Prefix of the table feed; the league key is appended, as in TABLE + "League1".
     */
    public static final String TABLE = "http://app.livescores.example/ScoresServer/opta?pageType=table&value=";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds one row's JSON with fixed counts (played 10, goal difference 4). rest is spliced in
     * before the closing brace, so it must be empty or start with a comma.
     */
    public static String row(int position, String id, String name, int points, String rest) {
        return "{\"position\":" + position + ",\"teamId\":\"" + id + "\",\"teamName\":\"" + name + "\",\"played\":10,\"wins\":5,"
                + "\"draws\":2,\"losses\":3,\"pointsFor\":15,\"pointsAgainst\":11,\"goalDifference\":4,\"points\":" + points + rest + "}";
    }

    @Test
    public void drawerShowsTheClubsLeagueTable() throws Exception {
        app.write(TABLE + "League1", "[" + row(1, "t33", "Hill United", 23, ",\"movement\":\"Moving up\",\"form\":[{\"result\":\"W\",\"home\":true}]")
                + "," + row(2, "t44", "Lake City", 19, "") + "]");

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, LeagueTablePagerFragment.class.getName()));
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.indexOf("Sky Bet League 1") < texts.indexOf("Premier League"));
        // Slices from the header's first cell, so texts shown above the table do not affect the
        // prefix check.
        String shown = texts.subList(texts.indexOf("Pos"), texts.size()).toString();
        // Both rows show played 10 and GD 4 from row(); they differ only in position, name and
        // points. The second row, built with an empty rest, appears even though it has no movement
        // or form.
        assertTrue(shown, shown.startsWith("[Pos, Team, P, GD, Pts, 1, Hill United, 10, 4, 23, 2, Lake City, 10, 4, 19"));
    }

    /** The row (by its layout id) that is on screen and shows the given text. */
    public static View shownRow(View view, int id, String text) {
        // A hidden view, or one with no on-screen area, is skipped along with all its children, so
        // rows not on screen cannot match.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // Depth-first: a matching view is returned before its children are searched, and the first
        // child subtree holding a match wins.
        if (view.getId() == id && ClubAppRule.shownTexts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownRow(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
