/*
 * Follows news from cache broadcasts into Couchbase and onto the screen. deliver sends a cache
 * RESPONSE broadcast carrying a CachedHttpResponse, and await polls a CouchNews query, idling the
 * main looper, until the stored documents match. The first test drives the list, the share
 * chooser, the article page and its JavaScript bridge. The others check that lists not newer than
 * the last one are ignored, that known articles are updated in place, that the oldest are trimmed,
 * and how a body stored before its list entry is merged.
 */
package uk.co.tallevel.common.view.club.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.couchbase.lite.Document;
import com.couchbase.lite.QueryEnumerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import uk.co.tallevel.common.db.CouchNews;
import uk.co.tallevel.common.view.common.javascript.JavascriptRequest;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.shared.CachedHttpResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: news from the feed through the cache into Couchbase and onto the screen; article; share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTest {

    static final String LIST = "http://feeds.clubnews.example/api/v2/news/list?id=41";
    static final String ARTICLE = "http://feeds.newsfeed.example/sapient/v2/news/article?id=";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void newsListOpensAnArticleAndShares() throws Exception {
        // n1 has the later date, markup in its title and a teaser; n2 has no teaser.
        app.write(LIST, "["
                + "{\"id\":\"n1\",\"title\":\"Roof <b>finished</b>\",\"teaser\":\"The new stand is ready\",\"date\":1700000000000,\"url\":\"http://club.example/news/n1\",\"hiResImgUrl\":\"http://images.example/n1.jpg\"},"
                + "{\"id\":\"n2\",\"title\":\"Cup draw made\",\"date\":1690000000000,\"url\":\"http://club.example/news/n2\",\"hiResImgUrl\":\"http://images.example/n2.jpg\"}"
                + "]");
        // An article body is served from ARTICLE followed by the article id.
        app.write(ARTICLE + "n1", "{\"id\":\"n1\",\"content\":\"<p>The roof is on.</p>\"}");
        Activity activity = app.launch(new Intent().putExtra("switch", NewsListFragment.class.getName()));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_newslist_list);
        // Texts in display order; the first title shows with its markup removed, "Roof
        // <b>finished</b>" as "Roof finished".
        List<String> texts = ClubAppRule.shownTexts(list);
        // Newest first; a missing teaser gets the placeholder.
        assertEquals(texts.toString(), 0, texts.indexOf("Roof finished"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("The new stand is ready",
                "Cup draw made", "Click Here for More Information")));

        // Drains the activities started so far, so the next one taken is the share chooser.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_newslist_row_share).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = ((android.support.v7.app.AlertDialog) choice).getListView();
        // Item 1 of the share dialog is the choice that produces the chooser checked below.
        shadowOf(items).performItemClick(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT; its text is the url of row 1,
        // which is n2.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://club.example/news/n2", share.getStringExtra(Intent.EXTRA_TEXT));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fragment_newslist_card).performClick();
        app.settle(20000);
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof NewsArticleFragment);
        WebView page = (WebView) activity.findViewById(R.id.fragment_newsarticle_webview);
        // The article renders in a local asset page rather than at the article's own url.
        assertEquals("file:///android_asset/www/news.html", shadowOf(page).getLastLoadedUrl());

        // news.html asks through its bridge while the article has no content yet.
        JavascriptRequest bridge = (JavascriptRequest) shadowOf(page).getJavascriptInterface("DigitalStadium");
        // Before request the bridge has no content to give the page.
        assertEquals("", bridge.getContentAsJson());
        // request fetches the body; once it is stored, the page is told through a javascript: url
        // to call getData.
        bridge.request();
        app.settle(20000);
        assertEquals("<p>The roof is on.</p>", bridge.getContentAsJson());
        assertEquals("javascript:getData();\n", shadowOf(page).getLastLoadedUrl());

        // Once the article is closed, a later change to its document no longer reaches its page.
        activity.onBackPressed();
        // Lets the back navigation finish closing the article before its page is marked.
        app.settle(20000);
        // Marks the page, so any later load on it would replace about:blank.
        page.loadUrl("about:blank");
        // The update must still reach the store, as awaitContent checks, while the closed page
        // stays on about:blank.
        deliver(ARTICLE + "n1", "{\"id\":\"n1\",\"content\":\"<p>The roof is on and painted.</p>\"}", 5000);
        awaitContent("n1", "<p>The roof is on and painted.</p>");
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void ingestKeepsOneDocumentPerArticleAndTrimsTheOldest() throws Exception {
        // The list screen registers the news view before any list arrives.
        new CouchNews().getQuery();
        StringBuilder feed = new StringBuilder("[");
        // Builds articles a1 to a52; dates rise with n, so a52 is the newest and a1 the oldest.
        for (int i = 1; i <= 52; i++) {
            feed.append(i > 1 ? "," : "").append(article(i, "Story " + i, "http://images.example/" + i + ".jpg"));
        }
        // lastModified 1000 becomes the time later lists are compared with.
        deliver(LIST, feed.append("]").toString(), 1000);
        awaitCount(52);

        // Not newer than the last list: ignored.
        deliver(LIST, "[" + article(60, "Late story", "x") + "]", 1000);
        // Newer: the two oldest go first, then the new one is added and a known one only updated.
        deliver(LIST, "[" + article(53, "Story 53", "a") + "," + article(5, "Retitled", "http://images.example/5b.jpg") + "]", 2000);
        // 52 stored, less a1 and a2, plus a53 gives 51; a5 already exists and adds no row.
        awaitCount(51);
        // lastModified 3000; the body for a7 is merged into its existing document.
        deliver(ARTICLE + "a7", "{\"id\":\"a7\",\"content\":\"<p>Seven</p>\"}", 3000);
        awaitContent("a7", "<p>Seven</p>");

        List<String> ids = new ArrayList<>();
        // The query returns newest first: a53 at index 0 and a3, the oldest left, at index 50.
        QueryEnumerator rows = new CouchNews().getQuery().run();
        while (rows.hasNext()) {
            Document doc = rows.next().getDocument();
            ids.add((String) doc.getProperty("newsArticleID"));
            if ("a5".equals(doc.getProperty("newsArticleID"))) {
                // The update kept the stored title but replaced the image url.
                assertEquals("Story 5", doc.getProperty("title"));
                assertEquals("http://images.example/5b.jpg", doc.getProperty("hiResImgURL"));
            }
        }
        assertEquals(51, ids.size());
        assertEquals("a53", ids.get(0));
        assertEquals("a3", ids.get(50));
        // a60 came in a list whose lastModified of 1000 was not newer than the previous 1000, so
        // nothing of it was stored.
        assertTrue(!ids.contains("a60") && !ids.contains("a1") && !ids.contains("a2"));
    }

    @Test
    public void aBodyArrivingBeforeItsArticleStopsNoLaterEntry() throws Exception {
        // Stores a body for a1 before any list names a1.
        CouchNews.parseNewsEntry(new JSONObject("{\"id\":\"a1\",\"content\":\"<p>Early</p>\"}"));
        CouchNews.parseNewsList("[" + article(1, "Story 1", "x") + "," + article(2, "Story 2", "y") + "]");
        // A second body for a1, sent after the list entry exists, replaces the earlier one.
        CouchNews.parseNewsEntry(new JSONObject("{\"id\":\"a1\",\"content\":\"<p>One</p>\"}"));

        List<String> stored = new ArrayList<>();
        QueryEnumerator rows = new CouchNews().getQuery().run();
        while (rows.hasNext()) {
            Document doc = rows.next().getDocument();
            // Rows without an article id are skipped.
            if (doc.getProperty("newsArticleID") != null) {
                stored.add(doc.getProperty("newsArticleID") + " " + doc.getProperty("title") + " " + doc.getProperty("content"));
            }
        }
        // a2 comes first as the newer entry and received no body; a1 holds both its title and the
        // later body.
        assertEquals("[a2 Story 2 , a1 Story 1 <p>One</p>]", stored.toString());
    }

    /**
     * JSON for article n: id "a"+n, teaser "t" and date 1600000000000 + n*1000, e.g. n = 3 gives
     * 1600000003000, so a higher n is newer.
     */
    private static String article(int n, String title, String image) {
        return "{\"id\":\"a" + n + "\",\"title\":\"" + title + "\",\"teaser\":\"t\",\"date\":" + (1600000000000L + n * 1000L)
                + ",\"url\":\"http://club.example/news/" + n + "\",\"hiResImgUrl\":\"" + image + "\"}";
    }

    /**
     * Broadcasts locally a cache RESPONSE intent whose CachedHttpResponse holds the payload, url
     * and lastModified; the list ingest compares lastModified with the last list's.
     */
    private static void deliver(String url, String payload, long lastModified) {
        Intent response = new Intent("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE");
        response.putExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_CACHE_ENTRY",
                new CachedHttpResponse(payload, 0, lastModified, url));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(response);
    }

    private void awaitCount(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // True once the news query returns exactly count rows.
                return new CouchNews().getQuery().run().getCount() == count;
            }
        });
    }

    private void awaitContent(final String id, final String content) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Compares only the first row with the id, and returns false while that article is
                // absent.
                QueryEnumerator rows = new CouchNews().getQuery().run();
                while (rows.hasNext()) {
                    Document doc = rows.next().getDocument();
                    if (id.equals(doc.getProperty("newsArticleID"))) {
                        return content.equals(doc.getProperty("content"));
                    }
                }
                return false;
            }
        });
    }

    private void await(Callable<Boolean> done) throws Exception {
        // A real-time limit of 90 seconds, because ingestion runs off the main looper; on timeout
        // the assertion fails and reports the current article count.
        long end = System.currentTimeMillis() + 90000;
        while (!done.call()) {
            assertTrue("timed out with " + new CouchNews().getQuery().run().getCount() + " articles",
                    System.currentTimeMillis() < end);
            // Runs posted main-thread work on each poll, so ingestion callbacks that need the main
            // looper can proceed.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A further settle, so views updated by the change finish before the caller asserts.
        app.settle(2000);
    }
}
