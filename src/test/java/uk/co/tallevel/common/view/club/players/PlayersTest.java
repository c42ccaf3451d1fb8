/*
 * Covers the squad grid and one player's details page. Two players are written to the players
 * feed, and the app is launched straight onto the players screen through the "switch" extra. The
 * grid must show names, a position and a shirt number. Tapping the second card and settling must
 * show only that player's details, and the bio web view must have JavaScript and file access
 * turned off.
 */
package uk.co.tallevel.common.view.club.players;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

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

/** J24: the squad list from the players feed, and one player's details page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayersTest {

    static final String PLAYERS = "http://feeds.example/feed/v2/players?id=41";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void squadListOpensAPlayersDetails() throws Exception {
        app.write(PLAYERS, "["
                + "{\"id\":\"p1\",\"firstName\":\"Sam\",\"lastName\":\"Keeper\",\"position\":\"Goalkeeper\",\"shirtNumber\":\"1\",\"dateOfBirth\":631152000000,\"height\":1.91,\"weight\":88,\"nationality\":\"Wales\",\"profileEditorial\":\"<p>Safe hands.</p>\"},"
                + "{\"id\":\"p9\",\"firstName\":\"Alex\",\"lastName\":\"Striker\",\"position\":\"Forward\",\"shirtNumber\":\"9\",\"dateOfBirth\":788918400000,\"height\":1.80,\"weight\":75,\"nationality\":\"Ireland\",\"profileEditorial\":\"<p>Top scorer.</p>\"}"
                + "]");
        // The "switch" extra names the fragment class to open, so no drawer tap is needed before
        // reading the grid.
        Activity activity = app.launch(new Intent().putExtra("switch", PlayersFragment.class.getName()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_playergrid_grid);
        List<String> texts = ClubAppRule.shownTexts(list);
        // Passing texts.toString() as the message prints every shown text when the check fails.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Sam Keeper", "Alex Striker", "Forward", "9")));

        // Position 1 is the second feed entry, p9.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_playergrid_grid_card).performClick();
        // Lets the navigation started by the tap finish before the details page is read.
        app.settle(20000);

        texts = ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_playerdetails_container));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Alex Striker", "Forward", "Ireland")));
        // Wales belongs only to the first player, so its absence shows the page holds the tapped
        // player alone and not both.
        assertEquals(false, texts.contains("Wales"));
        // The bio is the feed's HTML: shown with no script and no file access.
        WebView bio = (WebView) activity.findViewById(R.id.fragment_playerdetails_bio);
        assertEquals(false, bio.getSettings().getJavaScriptEnabled());
        assertEquals(false, bio.getSettings().getAllowFileAccess());
    }
}
