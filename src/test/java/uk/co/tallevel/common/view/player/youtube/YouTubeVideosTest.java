/*
 * Checks the YouTube channel list in two tests. The first writes a three-video search answer under
 * the search request address and opens YouTubeVideosFragment with a bundle from its
 * NavigationItem.Builder. It checks the titles, including one video with no publish date, then
 * taps a row and inspects the intent aimed at the YouTube app. The second writes no search answer
 * and checks that the swipe refresh indicator is off after the failed search.
 */
package uk.co.tallevel.common.view.player.youtube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: the channel's videos come through the YouTube Data API client (routed to the feed
 * stand-in) and are listed, one without a publish date as well; a tap makes the player intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YouTubeVideosTest {

    /**
     * Search address the answer is written under: channel UCquarry, the listed fields, the API
     * key, at most 20 results in date order, videos only. It is the request the test expects the
     * Data API client to make for this channel.
     */
    static final String SEARCH = "https://www.googleapis.com/youtube/v3/search?channelId=UCquarry"
            + "&fields=items(id/kind,id/videoId,snippet/title,snippet/publishedAt,snippet/thumbnails/high/url)"
            + "&key=YOUTUBE_API_KEY&maxResults=20&order=date&part=id,snippet&type=video";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * A null publishedAt leaves the key out, covering a video with no publish date.
     */
    private static String video(String id, String title, String publishedAt) {
        return "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\"" + title + "\","
                + (publishedAt != null ? "\"publishedAt\":\"" + publishedAt + "\"," : "")
                + "\"thumbnails\":{\"high\":{\"url\":\"http://img.example/" + id + ".png\"}}}}";
    }

    @Test
    public void channelVideosAreListedAndATapMakesThePlayerIntent() throws Exception {
        app.write(SEARCH, "{\"items\":[" + video("vidA", "Training ground tour", "2023-11-14T22:13:20.000Z") + ","
                + video("vidB", "Goal of the month", "2023-11-01T12:00:00.000Z") + ","
                + video("vidC", "Fan day", null) + "]}");

        Activity activity = app.launch(null);
        // The builder's bundle carries the channel id that ends up in the search request's
        // channelId.
        Bundle args = new YouTubeVideosFragment.NavigationItem.Builder().channel("UCquarry").getBundle();
        ((AbstractAppContainerActivity) activity).switchFragmentView(YouTubeVideosFragment.class.getName(), args);
        app.settle(10000);

        List<String> texts = ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container));
        assertTrue(texts.toString(), texts.contains("Training ground tour"));
        assertTrue(texts.toString(), texts.contains("Goal of the month"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_videolist_list);
        // Scrolling to position 2 brings the third video into the attached rows before its title
        // is read.
        list.scrollToPosition(2);
        app.settle(1000);
        texts = ClubAppRule.shownTexts(list);
        assertTrue(texts.toString(), texts.contains("Fan day"));
        // Scrolling back to the top makes child 1 the second video of the answer again, so the row
        // lookup below is by position.
        list.scrollToPosition(0);
        app.settle(1000);
        View row = list.getChildAt(1);
        assertEquals("Goal of the month", ((TextView) row.findViewById(R.id.fragment_videohighlights_list_row_title)).getText().toString());
        row.findViewById(R.id.fragment_videohighlights_layout).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The intent targets the YouTube app package and carries the video id and the API key as
        // extras.
        assertEquals("com.google.android.youtube", play.getPackage());
        assertEquals("vidB", play.getStringExtra("video_id"));
        assertEquals("YOUTUBE_API_KEY", play.getStringExtra("developer_key"));
    }

    @Test
    public void aFailedSearchStopsTheRefreshIndicator() throws Exception {
        // No search document is written, so the API answers with an error.
        Activity activity = app.launch(null);
        Bundle args = new YouTubeVideosFragment.NavigationItem.Builder().channel("UCquarry").getBundle();
        ((AbstractAppContainerActivity) activity).switchFragmentView(YouTubeVideosFragment.class.getName(), args);
        // The settle gives the failed search time to complete before the indicator is read.
        app.settle(10000);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.fragment_container).findViewById(R.id.swipe_container);
        // With no answer written the search fails, and the indicator must be stopped instead of
        // left running.
        assertFalse(swipe.isRefreshing());
    }
}
