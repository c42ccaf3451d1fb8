/*
 * Drives the man-of-the-match screen end to end through ClubAppRule. It writes the players feed,
 * launches the app on MOTMFragment, votes for the second row, and then checks the re-sorted
 * percentages, the one recorded vote post and the empty-lineup message. The feed is written twice
 * around the vote: tied before the click and with the striker ahead after it, so the list shown
 * after voting must come from a new fetch. voteForTheStriker is the shared setup and returns the
 * activity for the later checks.
 */
package uk.co.tallevel.common.view.matchday.motm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.acra.util.Installation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.feeds.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J25: the match's players, a vote posted through HiveCore, and the percentages after voting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MOTMTest {

    /**
     * Players feed address; the vote post goes to the same host under a different path, as
     * asserted in the test.
     */
    static final String FEED = "http://app.vote-server.example/VoteServer/motm/players?value=t57";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds the players document. With 3 and 4 votes the shares are 3/7, about 43%, and 4/7,
     * about 57%, which are the values asserted after voting.
     */
    private static String feed(String matchId, int keeperVotes, int strikerVotes) {
        return "{\"matchId\":\"" + matchId + "\",\"players\":["
                + "{\"name\":\"Sam Keeper\",\"votes\":" + keeperVotes + ",\"shirtNum\":1,\"base64Img\":\"\"},"
                + "{\"name\":\"Alex Striker\",\"votes\":" + strikerVotes + ",\"shirtNum\":9,\"base64Img\":\"\"}]}";
    }

    private Activity voteForTheStriker() throws Exception {
        app.write(FEED, feed("9001", 3, 3));
        Activity activity = app.launch(new Intent().putExtra("switch", MOTMFragment.class.getName()));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_motmlist_list);
        List<String> texts = ClubAppRule.shownTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sam Keeper", "Alex Striker", "9")));
        // Before voting no percentage is shown, so no shown text contains Votes.
        assertFalse(texts.toString(), texts.toString().contains("Votes"));

        // Clicks the row at adapter position 1; the post's vote field is later expected to be 9,
        // the striker's shirt number, so this row must be the striker's.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_motm_player_row_container).performClick();
        // The feed is rewritten before the vote is confirmed, so the fetch that follows the vote
        // reads the updated totals.
        app.write(FEED, feed("9001", 3, 4));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the vote post and the reload time to finish before the caller reads the rows.
        app.settle(20000);
        return activity;
    }

    private static List<String> row(RecyclerView list, int position) {
        // Returns the name and the votes text. The votes text is empty when its view is not shown,
        // so a hidden count compares equal to an empty string.
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        android.widget.TextView votes = (android.widget.TextView) row.findViewById(R.id.fragment_motm_player_row_votes);
        return Arrays.asList(((android.widget.TextView) row.findViewById(R.id.fragment_motm_player_row_name)).getText().toString(),
                votes.isShown() ? votes.getText().toString() : "");
    }

    @Test
    public void voteIsPostedAndPercentagesShowLeaderFirst() throws Exception {
        long before = System.currentTimeMillis();
        Activity activity = voteForTheStriker();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_motmlist_list);
        // After voting the rows are ordered by votes, so the striker's 4 of 7 moves up to position
        // 0.
        assertEquals(Arrays.asList("Alex Striker", "Votes: 57%"), row(list, 0));
        assertEquals(Arrays.asList("Sam Keeper", "Votes: 43%"), row(list, 1));

        List<FeedServer.Post> posts = app.server().getPosts();
        assertEquals(1, posts.size());
        FeedServer.Post post = posts.get(0);
        assertEquals("app.vote-server.example", post.host);
        assertEquals("/VoteServer/motm/vote", post.path);
        // postId must be 36 characters of hex digits and hyphens, the length of a formatted UUID.
        assertTrue(post.query, post.query.matches("postId=[0-9a-f-]{36}"));
        assertEquals("9", post.fields.get("vote"));
        assertEquals("9001", post.fields.get("matchId"));
        // phoneId must equal the ACRA installation id for this application context.
        assertEquals(Installation.id(activity.getApplicationContext()), post.fields.get("phoneId"));
        long at = Long.parseLong(post.fields.get("timestamp"));
        // The timestamp must fall between the test's start and now, which shows it is taken when
        // the vote is sent.
        assertTrue(at >= before && at <= System.currentTimeMillis());

        // The next match has no lineup yet.
        app.write(FEED, "{\"matchId\":\"9002\",\"players\":[]}");
        ((AbstractAppContainerActivity) activity).switchFragmentView(MOTMFragment.class.getName());
        // Reopening the fragment fetches the empty feed; an empty players array must give the
        // not-available message instead of a list.
        app.settle(20000);
        assertTrue(ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container))
                .contains("Sorry, lineup is not yet available"));
    }
}
