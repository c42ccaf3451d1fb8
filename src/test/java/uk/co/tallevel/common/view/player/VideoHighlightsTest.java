/*
 * Exercises the highlights list and its playback gate in one test. It writes a four-item video
 * feed, a subscription answer and a stream answer, opens VideoHighlightsFragment with a bundle
 * naming the type, feed address and title, and checks which items appear and in what order. A
 * first tap meets an expired subscription, whose renew button starts an activity for a web page.
 * After the subscription answer is rewritten to active and paid, the same tap starts
 * VideoExoActivity with the stream's HLS and MP4 addresses. SubscriptionTest and PlayerLoginTest
 * supply the account link, the subscription documents and the wait for background tasks.
 */
package uk.co.tallevel.common.view.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.player.exoplayer.VideoExoActivity;
import uk.co.tallevel.common.view.settings.account.player.PlayerLoginTest;
import uk.co.tallevel.common.view.settings.account.player.SubscriptionTest;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27: the highlights of a video feed, stored in Couchbase and listed newest first (a news item
 * and an item without a duration are left out); a tap is refused while unpaid and, with a paid
 * answer written by the test, opens the video player on the stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoHighlightsTest {

    static final String FEED = "http://video.example/feeds/highlights";
    /**
     * Stream lookup address; its answer supplies the HLS and MP4 addresses that the player intent
     * carries.
     */
    static final String STREAM = "http://video.example/manifests/YOUR_STREAM_PARTNER_ID/v1/?sessionid=token-1";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds one feed item. The duration is inserted as raw text with its own trailing comma, so
     * an empty string leaves the Duration key out entirely; the publish window closes 1000 ms
     * after it opens.
     */
    private static String item(String id, String title, long at, String duration, String tag) {
        return "{\"Id\":\"" + id + "\",\"Title\":\"" + title + "\",\"Body\":\"About " + title + "\","
                + "\"PublishedAtEpoch\":" + at + ",\"PublishedFromEpoch\":" + at + ",\"PublishedToEpoch\":" + (at + 1000)
                + "," + duration + "\"Image\":\"http://video.example/img/" + id + ".png\",\"Tags\":[\"" + tag + "\"]}";
    }

    /**
     * Searches only the attached children for a row with the given title and returns its inner
     * layout, which takes the clicks; a row out of view is not found and raises AssertionError.
     */
    private View row(Activity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_videolist_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = (TextView) row.findViewById(R.id.fragment_videohighlights_list_row_title);
            if (title.equals(t.getText().toString())) {
                return row.findViewById(R.id.fragment_videohighlights_layout);
            }
        }
        throw new AssertionError("No row " + title);
    }

    @Test
    public void highlightsAreListedAndPlayOnlyWhenPaid() throws Exception {
        SubscriptionTest.link(app);
        // v1 and v2 carry highlight tags spelled differently, v3 is tagged News and v4 has no
        // Duration; the assertions below expect only v1 and v2 to be listed.
        app.write(FEED, "{\"Items\":["
                + item("v1", "Late winner at the Quarry", 1700000000000L, "\"Duration\":185,", "Match Highlights") + ","
                + item("v2", "Cup run goals", 1700100000000L, "\"Duration\":240,", "highlights") + ","
                + item("v3", "Manager press conference", 1700200000000L, "\"Duration\":600,", "News") + ","
                + item("v4", "Untimed clip", 1700300000000L, "", "Highlights") + "]}");
        // The first subscription answer is expired and unpaid, so the first tap must be refused.
        app.answerSubscriptions(SubscriptionTest.SUBSCRIPTIONS, "{\"ServiceInformation\":["
                + SubscriptionTest.service("Video Pass", 1483272000000L, "expired", "false") + "]}");
        app.write(STREAM, "{\"Hls\":\"http://video.example/hls/v1.m3u8\",\"Mp4\":\"http://video.example/mp4/v1.mp4\"}");

        // Launching with no switch extra leaves the test to open the highlights fragment itself
        // with its own arguments.
        Activity activity = app.launch(null);
        Bundle args = new Bundle();
        args.putString("type", "Highlights");
        args.putString("url", FEED);
        args.putString("title", "Highlights");
        ((AbstractAppContainerActivity) activity).switchFragmentView(VideoHighlightsFragment.class.getName(), args);
        app.settle(10000);

        List<String> texts = ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container));
        assertTrue(texts.toString(), texts.indexOf("Cup run goals") >= 0);
        // v2 has the later publish time, so newest-first order puts it above v1.
        assertTrue(texts.toString(), texts.indexOf("Cup run goals") < texts.indexOf("Late winner at the Quarry"));
        assertFalse(texts.toString(), texts.contains("Manager press conference"));
        assertFalse(texts.toString(), texts.contains("Untimed clip"));

        row(activity, "Late winner at the Quarry").performClick();
        // The subscription check runs in the background; waiting for the tasks lets its dialog
        // appear before it is read.
        PlayerLoginTest.awaitTasks(app);
        AlertDialog renew = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message ends with a space, which this exact comparison requires.
        assertEquals("Sorry your subscription has expired. ", shadowOf(renew).getMessage().toString());
        renew.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        assertEquals("http://www.fanvideo.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // The answer becomes active and paid before the second tap, so that tap can only succeed
        // by asking again instead of reusing the refusal.
        app.answerSubscriptions(SubscriptionTest.SUBSCRIPTIONS, "{\"ServiceInformation\":["
                + SubscriptionTest.service("Video Pass", 1496318400000L, "active", "true") + "]}");
        row(activity, "Late winner at the Quarry").performClick();
        PlayerLoginTest.awaitTasks(app);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoExoActivity.class.getName(), video.getComponent().getClassName());
        // The url extra carries the HLS address and the mp4 extra the MP4 one, both taken from the
        // stream answer.
        assertEquals("http://video.example/hls/v1.m3u8", video.getStringExtra("url"));
        assertEquals("http://video.example/mp4/v1.mp4", video.getStringExtra("mp4"));
    }
}
