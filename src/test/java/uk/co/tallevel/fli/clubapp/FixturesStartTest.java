/*
 * Launches the container activity with a switch extra naming the fixtures fragment, on a two-match
 * document written first. After a long settle, the activity must still be open and must show both
 * opponents and the evening kickoff.
 */
package uk.co.tallevel.fli.clubapp;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app as the README's start does, on a fixtures document written here, and finds the
 * matches on the Fixtures screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FixturesStartTest {

    /**
     * The team id in the URL is the one that appears in both matches, as home in the first and
     * away in the second.
     */
    static final String FIXTURES = "http://app.club-data.example/MatchServer/opta?pageType=fixtures&value=t57";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void fixturesScreenShowsTheFeedsMatches() throws Exception {
        app.write(FIXTURES, "["
                + "{\"matchId\":\"g1\",\"date\":\"Sat 9 Sep\",\"competition\":\"Sky Bet League 1\",\"homeTeam\":\"Quarry Athletic\",\"homeId\":\"t57\",\"awayTeam\":\"Harbour Town\",\"awayId\":\"t12\",\"kickoff\":\"15:00\"},"
                + "{\"matchId\":\"g2\",\"date\":\"Tue 12 Sep\",\"competition\":\"EFL Cup\",\"homeTeam\":\"Meadow Rangers\",\"homeId\":\"t21\",\"awayTeam\":\"Quarry Athletic\",\"awayId\":\"t57\",\"kickoff\":\"19:45\"}"
                + "]");

        Activity activity = app.launch(new Intent().putExtra("switch",
                "uk.co.tallevel.common.view.club.matches.fixtures.FixturesFragment"));
        // The long settle lets the switch to the fixtures screen and its load finish before the
        // texts are read.
        app.settle(20000);

        assertFalse(activity.isFinishing());
        assertEquals(AppContainerActivity.class, activity.getClass());
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Harbour Town"));
        assertTrue(texts.toString(), texts.contains("Meadow Rangers"));
        assertTrue(texts.toString(), texts.contains("19:45"));
    }
}
