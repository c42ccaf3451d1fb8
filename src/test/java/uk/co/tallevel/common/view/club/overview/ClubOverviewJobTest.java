/*
 * Checks the team overview opened from the league table. A table with Lake City (t44), carrying
 * movement and six form entries, is written before launch, along with fixtures and results feeds
 * for t44. The test taps that row, then checks the shown texts on the overview and on both match
 * tabs. Table rows and their lookup come from LeagueTableJobTest.
 */
package uk.co.tallevel.common.view.club.overview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.common.view.matchday.leaguetable.LeagueTablePagerFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertTrue;
import static uk.co.tallevel.common.view.matchday.leaguetable.LeagueTableJobTest.TABLE;
import static uk.co.tallevel.common.view.matchday.leaguetable.LeagueTableJobTest.row;
import static uk.co.tallevel.common.view.matchday.leaguetable.LeagueTableJobTest.shownRow;

/**
 * J3: a tap on a team in the league table opens its overview: position, movement and last five
 * results, with the team's own fixtures and results tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubOverviewJobTest {

    /**
     * The tests append a pageType and the team id to this prefix, here t44 from the table row.
     */
    static final String MATCHES = "http://app.club-data.example/MatchServer/opta?pageType=";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void tapOnATeamShowsItsOverviewAndMatches() throws Exception {
        // Lake City is row 2 and is the only row given movement and form.
        app.write(TABLE + "League1", "[" + row(1, "t33", "Hill United", 23, "") + "," + row(2, "t44", "Lake City", 19,
                ",\"movement\":\"Moving down\",\"form\":[{\"result\":\"W\",\"home\":true},{\"result\":\"L\",\"home\":false},"
                + "{\"result\":\"D\",\"home\":true},{\"result\":\"W\",\"home\":false},{\"result\":\"L\",\"home\":true},{\"result\":\"W\",\"home\":true}]") + "]");
        app.write(MATCHES + "fixtures&value=t44", "[{\"matchId\":\"g7\",\"date\":\"Sat 9 Sep\",\"homeTeam\":\"Lake City\",\"homeId\":\"t44\","
                + "\"awayTeam\":\"Harbour Town\",\"awayId\":\"t12\",\"kickoff\":\"15:00\"},{\"matchId\":\"g8\",\"date\":\"Sat 16 Sep\","
                + "\"homeTeam\":\"Meadow Rangers\",\"homeId\":\"t21\",\"awayTeam\":\"Lake City\",\"awayId\":\"t44\",\"kickoff\":\"12:30\"}]");
        app.write(MATCHES + "results&value=t44", "[{\"matchId\":\"g6\",\"date\":\"Sat 2 Sep\",\"homeTeam\":\"Lake City\",\"homeId\":\"t44\","
                + "\"awayTeam\":\"Hill United\",\"awayId\":\"t33\",\"kickoff\":\"15:00\",\"progress\":\"FT\",\"homeScore\":\"0\",\"awayScore\":\"2\"}]");

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, LeagueTablePagerFragment.class.getName()));
        View root = activity.getWindow().getDecorView();
        // Finds the shown table row with "Lake City" and taps it.
        shownRow(root, R.id.fragment_leaguetables_layout, "Lake City").performClick();
        app.settle(20000);

        List<String> texts = ClubAppRule.shownTexts(root);
        // Title, position with its suffix, then the last five (of six) as home/away over W/L/D.
        String shown = texts.toString();
        // The five pairs shown are the first five form entries in order, and the sixth, a home W,
        // is left out; position 2 shows as "2nd".
        assertTrue(shown, shown.contains("Lake City, 2nd, H, W, A, L, H, D, A, W, H, L, Fixtures, Results"));
        assertTrue(shown, texts.contains("Harbour Town"));
        assertTrue(texts.toString(), texts.contains("Meadow Rangers"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        app.settle(20000);
        // Reads the texts again after tab 1, Results, has been selected without animation.
        texts = ClubAppRule.shownTexts(root);
        // The results tab shows t44's result g6, against Hill United, 0 to 2.
        assertTrue(texts.toString(), texts.contains("Hill United"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("0", "2")));
    }
}
