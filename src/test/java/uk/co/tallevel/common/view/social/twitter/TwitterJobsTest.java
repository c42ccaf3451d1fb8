/*
 * Drives the tweet timelines end to end under Robolectric: each test stores feed bodies with
 * app.write under a feed address, launches the app, opens TwitterFragment from the drawer and
 * reads back the texts on screen. The static helpers build tweet JSON in the shape those feeds
 * carry. link writes the account id and key into shared preferences, which adds the Me tab and
 * lets favourite, retweet and reply go out. Posts are checked through app.server(), with each
 * payload decrypted by Crypto, and counts are checked through the stored documents.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.couchbase.lite.Document;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.security.Crypto;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.feeds.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12 timelines and J13 retweet / favourite, run from the drawer on feed documents written here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TwitterJobsTest {

    static final String CLUB = "http://feeds.example/twitter/tweets/user?app=com.example.clubapp&value=100000001";
    static final String HASHTAG = "http://feeds.example/twitter/tweets/hashtag?app=com.example.clubapp&value=exampleclubfc";
    /**
     * Personal feed address; its uid of 42 is the same id that link(42, KEY) stores, and its body
     * is written encrypted.
     */
    static final String PERSONAL = "http://feeds.example/twitter/tweets/personal?app=com.example.clubapp&uid=42";
    /**
     * User key that link stores beside the account id; the tests encrypt the personal feed and
     * decrypt posted payloads with a Crypto built after it is stored.
     */
    static final String KEY = "0123456789abcdef";
    /**
     * Image data placed as the only entry of each feed's avatars array, which every storedUser
     * points at through imageIndex 0.
     */
    static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds one ordinary tweet dated Aug 12. Text and name are pasted in unescaped, so they must
     * hold no quotes or backslashes. favourites becomes favoriteCount: 3 in the second test, which
     * should read 4 after a favourite.
     */
    static String tweet(String id, String text, String name, int favourites) {
        return "{\"tweetId\":\"" + id + "\",\"isRetweet\":false,\"createdAt\":\"Aug 12, 2017 01:00:00 PM\",\"text\":\""
                + text + "\",\"favoriteCount\":" + favourites + ",\"retweetCount\":0,\"storedUser\":{\"name\":\"" + name
                + "\",\"screenName\":\"club\",\"imageIndex\":0}}";
    }

    /**
     * Builds a retweet dated Aug 13, a day after tweet's date, so it sorts as the newest. The
     * outer storedUser is the account that retweeted (by), while the nested retweet object carries
     * the text, its counts and the original author.
     */
    static String retweet(String id, String text, String by, String author) {
        return "{\"tweetId\":\"" + id + "\",\"isRetweet\":true,\"createdAt\":\"Aug 13, 2017 01:00:00 PM\","
                + "\"storedUser\":{\"name\":\"" + by + "\",\"screenName\":\"club\",\"imageIndex\":0},"
                + "\"retweet\":{\"text\":\"" + text + "\",\"favoriteCount\":2,\"retweetCount\":5,"
                + "\"storedUser\":{\"name\":\"" + author + "\",\"screenName\":\"author\",\"imageIndex\":0}}}";
    }

    /**
     * Wraps the tweets in a feed object with AVATAR as its only avatar; the tweets are joined with
     * commas, and passing none gives an empty array.
     */
    static String feed(String... tweets) {
        return "{\"avatars\":[\"" + AVATAR + "\"],\"tweets\":[" + android.text.TextUtils.join(",", tweets) + "]}";
    }

    /**
     * Marks an account as linked by storing the uid and key under the app's preference keys in
     * fli.pref; commit writes them at once, so the next tap already sees them.
     */
    static void link(long uid, String key) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("fli.pref", 0).edit().putLong(c.getString(R.string.pref_twitter_uid), uid)
                .putString(c.getString(R.string.pref_user_key), key).commit();
    }

    /**
     * Switches the pager to the tab at index without animation, lets the work settle and returns
     * the shown texts of the whole window, so callers can compare their indexes to check row
     * order.
     */
    private List<String> page(Activity activity, int index) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerGeneric);
        pager.setCurrentItem(index, false);
        app.settle(5000);
        return ClubAppRule.shownTexts(activity.getWindow().getDecorView());
    }

    /**
     * Reads each tab title from the pager's adapter in order; String.valueOf turns a null title
     * into the text null.
     */
    private static List<String> titles(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerGeneric);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }

    /**
     * Finds the visible tab's list: first the TwitterFragment among the activity's fragments, then
     * its child page whose user-visible hint is set and whose view is shown. If there is none, the
     * test fails with an AssertionError.
     */
    private static RecyclerView shownList(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof TwitterFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getUserVisibleHint() && page.getView() != null && page.getView().isShown()) {
                        return (RecyclerView) page.getView().findViewById(R.id.fragment_tweet_list);
                    }
                }
            }
        }
        throw new AssertionError("no timeline shown");
    }

    @Test
    public void timelinesShowTheFeedsNewestFirstAndMeOnlyWhenLinked() throws Throwable {
        // The club feed holds an older tweet and a newer retweet, so the retweet should come
        // first.
        app.write(CLUB, feed(tweet("900000000000000001", "Team news is in.", "Example Club", 0),
                retweet("900000000000000002", "What a goal!", "Example Club", "Stadium Radio")));
        // The hashtag feed is empty, so any club tweet seen on that tab would mean the two feeds
        // are mixed.
        app.write(HASHTAG, "{\"avatars\":[],\"tweets\":[]}");
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TwitterFragment.class.getName()));

        // No account is linked yet, so there is no Me tab.
        assertEquals("[@ExampleClub, #exampleclub]", titles(activity).toString());
        List<String> club = page(activity, 0);
        int retweeted = club.indexOf("Example Club retweeted");
        // The retweet header comes before the retweeted text and its author, and the older tweet
        // comes after both.
        assertTrue(club.toString(), retweeted >= 0 && club.indexOf("What a goal!") > retweeted);
        assertTrue(club.toString(), club.indexOf("Stadium Radio") > retweeted);
        assertTrue(club.toString(), club.indexOf("Team news is in.") > club.indexOf("What a goal!"));
        List<String> hashtag = page(activity, 1);
        assertTrue(hashtag.toString(), !hashtag.contains("Team news is in.") && !hashtag.contains("What a goal!"));

        // Tap the newest row: its detail.
        page(activity, 0);
        RecyclerView list = shownList(activity);
        // Row 0 is the retweet, so its detail shows What a goal! and not the older tweet.
        list.getChildAt(0).findViewById(R.id.tweetlist_row).performClick();
        app.settle(5000);
        List<String> detail = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(detail.toString(), detail.contains("What a goal!") && !detail.contains("Team news is in."));

        // Linked: a "Me" tab first, with the personal feed decrypted with the user's key.
        link(42, KEY);
        app.write(PERSONAL, new Crypto(activity).encryptAsBase64String(
                feed(tweet("900000000000000007", "My own tweet", "Me Myself", 0))));
        // Opening the drawer item again rebuilds the tabs, which now start with Me, so index 0 is
        // the personal feed.
        assertTrue(app.tapDrawerItem(activity, TwitterFragment.class.getName()));
        assertEquals("[Me, @ExampleClub, #exampleclub]", titles(activity).toString());
        List<String> me = page(activity, 0);
        assertTrue(me.toString(), me.contains("My own tweet"));
    }

    @Test
    public void favouriteAndRetweetNeedALinkedAccountAndPostEncrypted() throws Throwable {
        // Both tweets share a createdAt. The row at index 1 is the one whose id ends in 001 and
        // has three favourites, as the payload and count checks below show.
        app.write(CLUB, feed(tweet("900000000000000001", "Team news is in.", "Example Club", 3),
                tweet("900000000000000002", "Kick-off soon.", "Example Club", 0)));
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TwitterFragment.class.getName()));
        RecyclerView list = shownList(activity);
        View older = list.getChildAt(1);

        older.findViewById(R.id.tweetlist_row_favorite).performClick();
        app.settle(3000);
        // Without a linked account, a favourite only shows a toast and sends nothing.
        assertEquals("Please link Twitter Account to be able to Tweet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.server().getPosts().size());

        link(42, KEY);
        // The same row, tapped again once the account is linked, now sends one post.
        older.findViewById(R.id.tweetlist_row_favorite).performClick();
        app.settle(5000);
        List<FeedServer.Post> posts = app.server().getPosts();
        assertEquals(posts.toString(), 1, posts.size());
        FeedServer.Post post = posts.get(0);
        assertEquals("feeds.example", post.host);
        assertEquals("/twitter/post/status", post.path);
        // The query carries the app and a postId; userId is the 42 stored by link.
        assertTrue(post.query, post.query.startsWith("app=com.example.clubapp&postId="));
        assertEquals("42", post.fields.get("userId"));
        // The payload is encrypted; decyrptWithIV returns JSON naming the favourited tweet.
        JSONObject payload = new JSONObject(new Crypto(activity).decyrptWithIV(post.fields.get("payload")));
        assertEquals("900000000000000001", payload.getString("favoriteId"));

        // Fetches the row's document again from the database by its id, to read the saved changes.
        Document doc = AbstractApplication.get().getDatabase().getDocument(
                (String) ((Document) ((TweetCouchAdapter) list.getAdapter()).getItem(1)).getId());
        // favoriteCount goes from 3 to 4 and isUserFavored is set, and the row's count text shows
        // the same 4.
        assertEquals(4, doc.getProperty("favoriteCount"));
        assertEquals(true, doc.getProperty("isUserFavored"));
        assertEquals("4", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tweetlist_row_favorite_count)).getText().toString());

        // Retweet with Edit from the tweet's detail: sent, then the document is marked and its count raised.
        list.getChildAt(1).findViewById(R.id.tweetlist_row).performClick();
        app.settle(5000);
        activity.findViewById(R.id.fragment_twitter_detailed_retweet).performClick();
        // Item 1 of the retweet choice list is the edit option, which opens the dialog tagged
        // retweet-tweet.
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        app.settle(3000);
        ((android.support.v4.app.DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("retweet-tweet")).getDialog().findViewById(R.id.submit_tweet_button).performClick();
        app.settle(5000);
        // A second post follows the favourite; retweetCount goes from 0 to 1, both in the document
        // and in the detail's count.
        assertEquals(2, app.server().getPosts().size());
        doc = AbstractApplication.get().getDatabase().getDocument(doc.getId());
        assertEquals(1, doc.getProperty("retweetCount"));
        assertEquals(true, doc.getProperty("isUserRetweeted"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.fragment_twitter_detailed_retweet_count)).getText().toString());
    }

    @Test
    public void replyTextIsCheckedForLengthAndPostedWithTheTweetId() throws Throwable {
        // The account is linked before launch, so the tabs are Me, @ExampleClub and #exampleclub,
        // and index 1 is the club timeline.
        link(42, KEY);
        app.write(CLUB, feed(tweet("900000000000000001", "Team news is in.", "Example Club", 0)));
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TwitterFragment.class.getName()));
        page(activity, 1);
        // Reply opens the dialog tagged reply-tweet.
        shownList(activity).getChildAt(0).findViewById(R.id.tweetlist_row_reply).performClick();
        app.settle(3000);
        android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("reply-tweet")).getDialog();
        EditText text = (EditText) dialog.findViewById(R.id.dialog_twitter_compose_form_tweet);
        TextView counter = (TextView) dialog.findViewById(R.id.twitter_char_count);
        View send = dialog.findViewById(R.id.submit_tweet_button);
        int red = activity.getResources().getColor(R.color.red);
        int green = activity.getResources().getColor(R.color.green);
        // The form starts with the tweet's screen name, @club, which counts as 5 of 140.
        assertEquals("@club", text.getText().toString());
        assertEquals("5/140", counter.getText().toString());

        // Three characters read red and are refused as too short.
        text.setText("ab ");
        assertEquals("3/140", counter.getText().toString());
        assertEquals(red, counter.getCurrentTextColor());
        send.performClick();
        assertEquals("The Tweet is too short. Make it a little longer.", String.valueOf(text.getError()));

        // 140 characters are allowed and read green; 141 read red, show 141/140 and are refused as
        // too long.
        String longest = new String(new char[140]).replace('\0', 'a');
        text.setText(longest);
        assertEquals(green, counter.getCurrentTextColor());
        text.setText(longest + "a");
        assertEquals("141/140", counter.getText().toString());
        assertEquals(red, counter.getCurrentTextColor());
        send.performClick();
        assertEquals("The tweet is too long.", String.valueOf(text.getError()));
        // After both refusals nothing has been posted and the dialog stays open.
        app.settle(2000);
        assertEquals(0, app.server().getPosts().size());
        assertTrue(dialog.isShowing());

        // A reply of 16 characters is sent and the dialog closes.
        text.setText("@club Great news");
        assertEquals(green, counter.getCurrentTextColor());
        send.performClick();
        app.settle(5000);
        assertTrue(!dialog.isShowing());
        List<FeedServer.Post> posts = app.server().getPosts();
        assertEquals(posts.toString(), 1, posts.size());
        assertTrue(posts.get(0).query, posts.get(0).query.startsWith("app=com.example.clubapp&postId="));
        // The payload carries the text as tweet and the replied-to tweet's id under retweetId.
        JSONObject payload = new JSONObject(new Crypto(activity).decyrptWithIV(posts.get(0).fields.get("payload")));
        assertEquals("@club Great news", payload.getString("tweet"));
        assertEquals("900000000000000001", payload.getString("retweetId"));
    }
}
