/*
 * Checks the club match screens against feeds written before launch. It covers the results list
 * reached from the drawer, and a fixtures list in which a row carrying progress renders as a
 * result row. It also covers the match centre a row opens, which must survive a pause and resume,
 * and the empty-feed message. The two URLs differ only in pageType, and t57 is the id of Quarry
 * Athletic, which plays in every match written here.
 */
package uk.co.tallevel.common.view.club.matches;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.common.view.club.matches.fixtures.FixturesFragment;
import uk.co.tallevel.common.view.club.matches.results.ResultsFragment;
import uk.co.tallevel.common.view.matchday.match.MatchContainerFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J5: the club's results from the drawer, and the rows that tell fixtures from results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchesTest {

    static final String FIXTURES = "http://app.club-data.example/MatchServer/opta?pageType=fixtures&value=t57";
    static final String RESULTS = "http://app.club-data.example/MatchServer/opta?pageType=results&value=t57";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void resultsShowScoresAndOpenTheMatchCentre() throws Exception {
        // Rows appear in feed order, so position 1 below is g8, with Meadow Rangers at home.
        app.write(RESULTS, "["
                + "{\"matchId\":\"g7\",\"date\":\"Sat 2 Sep\",\"competition\":\"League 1\",\"homeTeam\":\"Quarry Athletic\",\"homeId\":\"t57\",\"awayTeam\":\"Harbour Town\",\"awayId\":\"t12\",\"homeScore\":\"2\",\"awayScore\":\"1\",\"progress\":\"FT\"},"
                + "{\"matchId\":\"g8\",\"date\":\"Sat 26 Aug\",\"competition\":\"League 1\",\"homeTeam\":\"Meadow Rangers\",\"homeId\":\"t21\",\"awayTeam\":\"Quarry Athletic\",\"awayId\":\"t57\",\"homeScore\":\"0\",\"awayScore\":\"3\",\"progress\":\"FT\"}"
                + "]");
        // A plain intent opens the default screen; the drawer tap then switches to results.
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, ResultsFragment.class.getName()));

        List<String> texts = ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container));
        // Opponent names and both winning scores must show; each score is a separate text in the
        // row.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Harbour Town", "Meadow Rangers", "2", "3")));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_results_list);
        // Taps the second row's card; the match centre it opens receives that row's matchId as its
        // "id" argument.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_results_row_card).performClick();
        // Gives the fragment transaction and the match centre's loading time to run before the
        // fragment is looked up.
        app.settle(20000);

        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof MatchContainerFragment);
        assertEquals("g8", shown.getArguments().getString("id"));
    }

    @Test
    public void progressMakesAResultRowAndAnEmptyFeedSaysSo() throws Exception {
        // g9 is a plain fixture with a kickoff; g10 has an empty kickoff but scores and progress
        // "67'", which makes it a result row.
        app.write(FIXTURES, "["
                + "{\"matchId\":\"g9\",\"date\":\"Sat 9 Sep\",\"competition\":\"League 1\",\"homeTeam\":\"Quarry Athletic\",\"homeId\":\"t57\",\"awayTeam\":\"Harbour Town\",\"awayId\":\"t12\",\"kickoff\":\"15:00\"},"
                + "{\"matchId\":\"g10\",\"date\":\"Sat 2 Sep\",\"competition\":\"League 1\",\"homeTeam\":\"Meadow Rangers\",\"homeId\":\"t21\",\"awayTeam\":\"Quarry Athletic\",\"awayId\":\"t57\",\"kickoff\":\"\",\"homeScore\":\"1\",\"awayScore\":\"4\",\"progress\":\"67'\"}"
                + "]");
        // The "switch" extra names the fragment the container opens with, here fixtures.
        Activity activity = app.launch(new Intent().putExtra("switch", FixturesFragment.class.getName()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_fixtures_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // The view holder type is chosen per row: row 0 is a fixture, row 1 a result.
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof MatchesRecyclerAdapter.FixturesViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof MatchesRecyclerAdapter.ResultsViewHolder);
        // The result row's card must be clickable, which the tap below needs.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_results_row_card).hasOnClickListeners());
        List<String> texts = ClubAppRule.shownTexts(list);
        // "15:00" comes from g9's kickoff and "4" from g10's away score.
        assertTrue(texts.toString(), texts.contains("15:00") && texts.contains("4"));

        // The match opened from the list stays after a pause and resume (e.g. a call).
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_results_row_card).performClick();
        // Lets the match centre finish opening before the activity is paused.
        app.settle(20000);
        // Pause and resume run through the instrumentation on the same activity instance, without
        // recreating it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        app.settle(5000);
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof MatchContainerFragment);

        // Replaces the fixtures feed with an empty array before fixtures is reopened from the
        // drawer.
        app.write(FIXTURES, "[]");
        assertTrue(app.tapDrawerItem(activity, FixturesFragment.class.getName()));
        texts = ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container));
        assertTrue(texts.toString(), texts.contains("Currently no fixtures available"));
        // The old rows must be gone, not merely joined by the message.
        assertFalse(texts.toString(), texts.contains("Harbour Town"));
    }
}
