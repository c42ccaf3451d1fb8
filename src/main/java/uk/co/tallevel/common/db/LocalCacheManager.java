/*
 * Listens for responses from a local cache service, stores each recognized feed in the local
 * database, then broadcasts a UI action naming what changed. The constructor registers a receiver
 * that hands every response to a single worker thread, so responses are handled one at a time and
 * the timestamp fields are only touched from that thread. processedCachedHttpResponse matches the
 * response URL, skips list feeds whose last-modified time is not newer than the last one handled,
 * and forwards the payload to the tweet, news or wall parsers. shutdown unregisters the receiver
 * and stops the worker.
 */
package uk.co.tallevel.common.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import timber.log.Timber;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.tallevel.common.security.Crypto;
import uk.co.tallevel.common.security.CryptoException;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.CachedHttpResponse;

public class LocalCacheManager {

    /**
     * Action names of the broadcasts sent after a feed is stored; UI_EXTRA is the extra key
     * carrying the request URL for single-item updates.
     */
    public final static String UI_TWITTER_CLUB = "UI_TWITTER_CLUB";
    public final static String UI_TWITTER_PERSONAL = "UI_TWITTER_PERSONAL";
    public final static String UI_NEWS_LIST = "UI_NEWS_LIST";
    public final static String UI_NEWS_ARTICLE = "UI_NEWS_ARTICLE";
    public final static String UI_TWITTER_HASHTAG = "UI_TWITTER_TAG";
    public final static String UI_WALL_LIST = "UI_WALL_LIST";
    public final static String UI_WALL_ENTRY = "UI_WALL_ENTRY";
    public final static String UI_EXTRA = "id";
    protected ExecutorService service;
    protected LocalBroadcastManager localBroadcastManager;
    protected BroadcastReceiver receiver;
    protected Context context;
    /**
     * Per-feed high-water marks of the last-modified time already processed; starting at zero lets
     * the first response with a positive time through.
     */
    protected long twitterClubLastModified = 0;
    protected long userTwitterLastModified = 0;
    protected long fansTwitterLastModified = 0;
    protected long newsListLastModified = 0;
    protected long newsArticleLastModified = 0;
    protected long wallListLastModified = 0;


    public LocalCacheManager(Context context) {
        this.context = context;
        // One thread keeps responses in arrival order and stops database writes from separate
        // responses overlapping.
        service = Executors.newFixedThreadPool(1);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {

                if (intent.getAction().equals("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE")) {
                    try {
                        // Moves the work off the receiver's thread; the catch covers a submit that
                        // is rejected, for example after shutdown.
                        service.submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CachedHttpResponse response = intent.getParcelableExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_CACHE_ENTRY");
                                    processedCachedHttpResponse(response);
                                } catch (Exception e) {
                                    Timber.e(e, "Unable to Process Cache Entry");
                                }
                            }
                        });
                    } catch (Exception e) {
                        //Nothing to do.
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
    }

    /**
     * Returns null when decryption fails. The response is then dropped and its timestamp is not
     * kept, so the same feed is processed again when it next arrives.
     */
    private static String decryptString(String input, Crypto crypto) {
        try {
            return crypto.decyrptWithIV(input);
        } catch (CryptoException e) {
            Timber.e(e, "Error decrypting tweet");
        }
        return null;
    }

    protected void processedCachedHttpResponse(CachedHttpResponse response) {
        // Personal tweets arrive encrypted and are handled only when a Crypto can be built from a
        // stored user id; otherwise the response is ignored and its mark is unchanged.
        if (response.getUrl().startsWith("http://feeds.example/twitter/tweets/personal?app=com.example.clubapp&uid=")) {
            Crypto crypto = initCrypto();
            if (crypto != null) {
                // URLs containing "beforeId" are pages of older items and are processed regardless
                // of time. Example: with a mark of 1000, a refresh at 900 is skipped, a beforeId
                // page at 900 is processed, and the max keeps the mark at 1000.
                if ((response.getLastModified() > userTwitterLastModified) || (response.getUrl().contains("beforeId"))) {
                    String rawString = decryptString(response.getPayload(), crypto);
                    if (rawString == null) {
                        return;
                    }
                    userTwitterLastModified = Math.max(userTwitterLastModified, response.getLastModified());
                    // Paging responses pass true as the tweet parser's flag; refreshes pass false.
                    if (response.getUrl().contains("beforeId")) {
                        processTwitterData(rawString, "me", true);
                    } else {
                        processTwitterData(rawString, "me", false);
                    }
                    sendUpdateBroacast(UI_TWITTER_PERSONAL);
                }
            }
        } else if (response.getUrl().contains("http://feeds.example/twitter/tweets/user?app=com.example.clubapp&value=100000001")) {
            if ((response.getLastModified() > twitterClubLastModified) || (response.getUrl().contains("beforeId"))) {
                twitterClubLastModified = Math.max(twitterClubLastModified, response.getLastModified());
                if (response.getUrl().contains("beforeId")) {
                    processTwitterData(response.getPayload(), "club", true);
                } else {
                    processTwitterData(response.getPayload(), "club", false);
                }
                sendUpdateBroacast(UI_TWITTER_CLUB);
            }
        } else if (response.getUrl().contains("http://feeds.example/twitter/tweets/hashtag?app=com.example.clubapp&value=exampleclubfc")) {
            if ((response.getLastModified() > fansTwitterLastModified) || (response.getUrl().contains("beforeId"))) {
                fansTwitterLastModified = Math.max(fansTwitterLastModified, response.getLastModified());
                if (response.getUrl().contains("beforeId")) {
                    processTwitterData(response.getPayload(), "hashtag", true);
                } else {
                    processTwitterData(response.getPayload(), "hashtag", false);
                }
                sendUpdateBroacast(UI_TWITTER_HASHTAG);
            }
        } else if (response.getUrl().contains("http://feeds.clubnews.example/api/v2/news/list?id=41")) {
            // The news list has no paging case; its mark moves before parsing, so an unparsable
            // payload is not retried at the same time and the broadcast still goes out.
            if (response.getLastModified() > newsListLastModified) {
                newsListLastModified = response.getLastModified();
                try {
                    processNewsArticleList(response.getPayload());
                } catch (JSONException e) {
                    Timber.e(e, e.getMessage());
                }
                sendUpdateBroacast(UI_NEWS_LIST);
            }
        } else if (response.getUrl().contains("http://feeds.newsfeed.example/sapient/v2/news/article?id=")) {
            try {
                processNewsArticle(response.getPayload());
            } catch (JSONException e) {
                Timber.e(e, e.getMessage());
            }
            sendUpdateBroacast(UI_NEWS_ARTICLE, response.getUrl());
        } else if (response.getUrl().equals("https://app.stadium.example/StadiumServer/bbc?pageType=scribble&value=club&returnType=json")) {
            if (response.getLastModified() > wallListLastModified) {
                wallListLastModified = response.getLastModified();
                processWallData(response.getPayload());
                sendUpdateBroacast(UI_WALL_LIST);
            }
        } else if (response.getUrl().startsWith("http://app.backend.example/AppServer/feed?pageType=scribblepost&returnType=json&value=")) {
            try {
                JSONObject object = new JSONObject(response.getPayload());
                processWallDataSingleEntry(object);
                sendUpdateBroacast(UI_WALL_ENTRY, response.getUrl());
            } catch (JSONException e) {
                Timber.e(e, "ERROR PROCESSING WALL ENTRY");
            }
        }
    }

    private void processWallData(String payload) {
        CouchWall.parseWallList(payload);
    }

    private void processWallDataSingleEntry(JSONObject payload) {
        CouchWall.parseWallEntry(payload);
    }

    /**
     * Unregistering first stops new responses arriving; the executor then finishes already queued
     * work but accepts no more.
     */
    public void shutdown() {
        localBroadcastManager.unregisterReceiver(receiver);
        try {
            service.shutdown();
        } catch (Exception e) {
            //Nothing to do here
        }
    }

    /**
     * type is "me", "club" or "hashtag", as chosen by the URL match.
     */
    public void processTwitterData(String payload, String type, Boolean isFiltered) {
        CouchTweet.parseTweets(payload, type, isFiltered);
    }

    private void processNewsArticleList(String payload) throws JSONException {
        CouchNews.parseNewsList(payload);
    }

    /**
     * Parsing errors are logged here, so the caller still sends the article broadcast.
     */
    private void processNewsArticle(String payload) throws JSONException {
        try {
            JSONObject root = new JSONObject(payload);
            CouchNews.parseNewsEntry(root);
        } catch (Exception ex) {
            Timber.e(ex, "Unable to parse news article JSON");
        }
    }

    /**
     * Builds a Crypto only when the preferences hold a user id above zero; an absent id reads as
     * -1 and yields null.
     */
    private Crypto initCrypto() {
        Crypto crypto = null;
        SharedPreferences pref = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        long id = pref.getLong(context.getString(R.string.pref_twitter_uid), -1);
        if (id > 0) {
            crypto = new Crypto(context.getApplicationContext());
        }
        return crypto;
    }

    protected void sendUpdateBroacast(String broadcastItem) {
        sendUpdateBroacast(broadcastItem, null);
    }

    /**
     * The extra is added only when an id is given, so list broadcasts carry none.
     */
    protected void sendUpdateBroacast(String broadcastItem, String id) {
        Intent i = new Intent(broadcastItem);
        if (id != null) {
            i.putExtra(UI_EXTRA, id);
        }
        localBroadcastManager.sendBroadcast(i);
    }

    /**
     * Maps a tweet feed URL by substring to the same type strings passed to the tweet parser, and
     * returns null for any other URL.
     */
    public static String getType(String url) {
        if (url.contains("http://feeds.example/twitter/tweets/personal?app=com.example.clubapp&uid=")) {
            return "me";
        } else if (url.contains("http://feeds.example/twitter/tweets/user?app=com.example.clubapp&value=100000001")) {
            return "club";
        } else if (url.contains("http://feeds.example/twitter/tweets/hashtag?app=com.example.clubapp&value=exampleclubfc")) {
            return "hashtag";
        }
        return null;
    }
}
