/*
 * Robolectric tests that push CachedHttpResponse objects straight into LocalCacheManager and read
 * the stored documents back through the CouchTweet and CouchWall queries. Every response takes the
 * next lastModified from one shared counter, so the order of receive calls decides which responses
 * count as newer. The payload helpers number their tweets and posts, so the assertions can name
 * rows by index.
 */
package uk.co.tallevel.common.db;

import android.content.Context;

import com.couchbase.lite.QueryEnumerator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.tallevel.common.security.Crypto;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.CachedHttpResponse;

import static org.junit.Assert.assertEquals;

/**
 * The cache ingest rules the Twitter timelines and the wall rest on: routing by feed URL to the
 * feed type, trimming to the newest 200, and the personal feed's decryption with the user's key.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialIngestTest {

    static final String CLUB = "http://feeds.example/twitter/tweets/user?app=com.example.clubapp&value=100000001";
    static final String HASHTAG = "http://feeds.example/twitter/tweets/hashtag?app=com.example.clubapp&value=exampleclubfc";
    static final String PERSONAL = "http://feeds.example/twitter/tweets/personal?app=com.example.clubapp&uid=42";
    static final String WALL = "https://app.stadium.example/StadiumServer/bbc?pageType=scribble&value=club&returnType=json";
    static final String POST = "http://app.backend.example/AppServer/feed?pageType=scribblepost&returnType=json&value=";

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocalCacheManager cache = new LocalCacheManager(context);
    /**
     * receive pre-increments this, so the first response of a test carries 1001.
     */
    private long modified = 1000;

    private void receive(String url, String payload) {
        cache.processedCachedHttpResponse(new CachedHttpResponse(payload, 0, ++modified, url));
    }

    /**
     * Builds a feed of count tweets numbered from, for example tweets(1, 2) gives texts t1 and t2
     * with ids 900001 and 900002.
     */
    static String tweets(int from, int count) {
        StringBuilder b = new StringBuilder("{\"avatars\":[\"\"],\"tweets\":[");
        for (int i = from; i < from + count; i++) {
            b.append(i == from ? "" : ",").append("{\"tweetId\":\"").append(900000 + i)
                    .append("\",\"isRetweet\":false,\"createdAt\":\"Aug 12, 2017 01:00:00 PM\",\"text\":\"t")
                    .append(i).append("\",\"favoriteCount\":0,\"retweetCount\":0,")
                    .append("\"storedUser\":{\"name\":\"n\",\"screenName\":\"s\",\"imageIndex\":0}}");
        }
        return b.append("]}").toString();
    }

    /**
     * Builds a wall page of count posts, for example wall(1, 2) gives postIds 5001 and 5002.
     */
    static String wall(int from, int count) {
        StringBuilder b = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            b.append(i == from ? "" : ",").append("{\"postId\":\"").append(5000 + i).append("\",\"taster\":\"p")
                    .append(i).append("\",\"created\":1500000000000,\"author\":\"a\",\"lastModified\":1500000000000,\"type\":\"text\"}");
        }
        return b.append("]").toString();
    }

    /**
     * Reads one property of each row's document in query order; String.valueOf turns a missing
     * property into "null".
     */
    static List<String> rows(com.couchbase.lite.Query query, String key) throws Exception {
        List<String> values = new ArrayList<>();
        QueryEnumerator e = query.run();
        for (int i = 0; i < e.getCount(); i++) {
            values.add(String.valueOf(e.getRow(i).getDocument().getProperty(key)));
        }
        return values;
    }

    @Test
    public void feedsAreStoredByTypeAndTrimmedToTheNewest200() throws Exception {
        // The screens register the views before their first feed arrives.
        CouchTweet.getQuery("club");
        CouchTweet.getQuery("hashtag");
        CouchWall.getQuery();

        receive(CLUB, tweets(1, 2));
        receive(HASHTAG, tweets(10, 1));
        // This URL has the same path as CLUB but another value, and the assertions below expect
        // its tweet in neither the club nor the hashtag rows.
        receive("http://feeds.example/twitter/tweets/user?app=com.example.clubapp&value=1", tweets(20, 1));
        assertEquals("[t2, t1]", rows(CouchTweet.getQuery("club"), "text").toString());
        assertEquals("[t10]", rows(CouchTweet.getQuery("hashtag"), "text").toString());

        // The same tweet again is not stored twice; an older or equal timestamp is ignored.
        receive(CLUB, tweets(2, 2));
        // After four receives modified is 1004, so this response carries 1003, older than the last
        // one, and t7 must not appear.
        cache.processedCachedHttpResponse(new CachedHttpResponse(tweets(7, 1), 0, modified - 1, CLUB));
        assertEquals("[t3, t2, t1]", rows(CouchTweet.getQuery("club"), "text").toString());

        // With t400 first and t100 at index 200, t1 to t3 are the rows that must be gone.
        receive(CLUB, tweets(100, 200));
        receive(CLUB, tweets(400, 1));
        List<String> club = rows(CouchTweet.getQuery("club"), "text");
        assertEquals(201, club.size());
        assertEquals("t400", club.get(0));
        assertEquals("t100", club.get(200));

        // 5300 followed by 5202 down to 5003 makes 201 rows, so 5001 and 5002 are dropped.
        receive(WALL, wall(1, 202));
        receive(WALL, wall(300, 1));
        List<String> posts = rows(CouchWall.getQuery(), "postId");
        assertEquals(201, posts.size());
        assertEquals("5300", posts.get(0));
        assertEquals("5003", posts.get(200));

        // A single post fetched by its id fills in the content of the row already stored, so the
        // row count stays at 201.
        receive(POST + "5300", "{\"postId\":\"5300\",\"content\":\"full text\",\"created\":1500000000000,"
                + "\"author\":\"a\",\"lastModified\":1500000000000,\"type\":\"text\"}");
        assertEquals("full text", rows(CouchWall.getQuery(), "content").get(0));
        assertEquals(201, rows(CouchWall.getQuery(), "postId").size());
    }

    @Test
    public void feedsArrivingBeforeAnyScreenAskedAreStoredOnce() throws Exception {
        // No query was created first, and each feed arrives twice, yet each post and tweet must
        // appear once.
        receive(WALL, wall(1, 2));
        receive(WALL, wall(1, 2));
        receive(CLUB, tweets(1, 2));
        receive(CLUB, tweets(1, 2));
        assertEquals("[5002, 5001]", rows(CouchWall.getQuery(), "postId").toString());
        assertEquals("[t2, t1]", rows(CouchTweet.getQuery("club"), "text").toString());
    }

    /**
     * Stores the key under the pref_user_key preference in fli.pref.
     */
    private void setKey(String key) {
        context.getSharedPreferences("fli.pref", 0).edit()
                .putString(context.getString(R.string.pref_user_key), key).commit();
    }

    @Test
    public void personalFeedIsDecryptedWithTheUsersKeyOnlyWhenLinked() throws Throwable {
        CouchTweet.getQuery("me");
        setKey("0123456789abcdef");
        String encrypted = new Crypto(context).encryptAsBase64String(tweets(1, 2));

        // No Twitter uid is stored yet, so even a correctly encrypted feed leaves the me rows
        // empty.
        receive(PERSONAL, encrypted);
        assertEquals("[]", rows(CouchTweet.getQuery("me"), "text").toString());

        // The same 42 as the uid in the PERSONAL URL.
        context.getSharedPreferences("fli.pref", 0).edit()
                .putLong(context.getString(R.string.pref_twitter_uid), 42).commit();
        // A plain, unencrypted payload is not stored even once the uid is set.
        receive(PERSONAL, tweets(5, 1));
        assertEquals("[]", rows(CouchTweet.getQuery("me"), "text").toString());
        receive(PERSONAL, encrypted);
        assertEquals("[t2, t1]", rows(CouchTweet.getQuery("me"), "text").toString());

        // Encrypted under another key: not stored.
        setKey("fedcba9876543210");
        String foreign = new Crypto(context).encryptAsBase64String(tweets(3, 1));
        setKey("0123456789abcdef");
        receive(PERSONAL, foreign);
        assertEquals("[t2, t1]", rows(CouchTweet.getQuery("me"), "text").toString());
    }
}
