/*
 * Shows one tweet stored as a Couchbase Lite document and lets the user reply to it, retweet it or
 * favorite it. onCreate resolves the document id and feed url from the arguments or saved state
 * and loads the document. onCreateView inflates and binds the layout, then processTweet fills the
 * views and attaches the click listeners. Each action first passes checkTwitterSub, which needs a
 * stored Twitter uid and creates crypto. Retweet and favorite then call postStatus to broadcast an
 * encrypted request, and on success write the new count and flag back to the document; an edited
 * retweet reports back through onActivityResult.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.UnsavedRevision;

import timber.log.Timber;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.acra.util.Installation;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.security.Crypto;
import uk.co.tallevel.common.security.CryptoException;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.ui.CustomLinkHandling;
import uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.AssetRequest;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * The layout built by HiveCoreFragment's onCreateView wraps this fragment's own view, which is
 * added into that layout's container.
 */
public class DetailedTweetFragment extends HiveCoreFragment {

    static final String TAG = DetailedTweetFragment.class.getName();

    /**
     * Couchbase document id of the tweet, not the stored Twitter status id. It is saved across
     * recreation and also used as the analytics extra and the view log label.
     */
    private String tweetId;

    //Detailed Tweet View
    @Bind(R.id.fragment_twitter_detailed_image)
    ImageView iconView;
    @Bind(R.id.fragment_twitter_detailed_name)
    TextView nameView;
    @Bind(R.id.fragment_twitter_detailed_nickname)
    TextView nicknameView;
    @Bind(R.id.fragment_twitter_detailed_tweet)
    TextView tweetView;
    @Bind(R.id.fragment_twitter_detailed_time)
    TextView timeView;
    @Bind(R.id.fragment_twitter_detailed_retweet_layout)
    LinearLayout retweetLayout;
    @Bind(R.id.fragment_twitter_detailed_retweet_line)
    TextView retweetText;

    //Menu Items
    @Bind(R.id.fragment_twitter_detailed_reply)
    ImageView reply; //Reply Icon


    @Bind(R.id.fragment_twitter_detailed_retweet_count)
    TextView row_retweet_count; //Number of Retweets
    @Bind(R.id.fragment_twitter_detailed_retweet)
    ImageView retweet; //Retweet Icon

    @Bind(R.id.fragment_twitter_detailed_favorite_count)
    TextView row_favorite_count; //Number of Favorites
    @Bind(R.id.fragment_twitter_detailed_favorite)
    ImageView favorite; //Favorite Icon

    /**
     * Feed url the tweet came from. It is only used to set personalFeed, which is true when the
     * url contains timeline?twitter_uid.
     */
    private String url;
    /**
     * Created only when a positive Twitter uid is stored, in onCreateView and in checkTwitterSub.
     * postStatus uses it, and the click handlers reach postStatus only after checkTwitterSub.
     */
    private Crypto crypto;
    /**
     * Retweet count as read from the document when the view was built. The success paths display
     * retweetCount + 1 but leave this field unchanged.
     */
    private int retweetCount;
    private boolean personalFeed = false;

    /**
     * Loaded in onCreate. Its properties drive every view, and it is updated in place after a
     * successful retweet or favorite.
     */
    Document tweet;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", tweetId);
        outState.putString("url", url);
        outState.putBoolean("personalFeed", personalFeed);
    }

    @Override
    public long getUpdateRate() {
        return 0;
    }

    @Override
    protected void submitRefreshRequest() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the arguments, and url must be present because
        // contains is called on it. For example, a url containing timeline?twitter_uid=42 sets
        // personalFeed to true.
        if(savedInstanceState == null) {
            tweetId = getArguments().getString("id");
            url = getArguments().getString("url");
            if (url.contains("timeline?twitter_uid")) {
                personalFeed = true;
            }
        } else {
            tweetId = savedInstanceState.getString("id");
            url = savedInstanceState.getString("url");
            personalFeed = savedInstanceState.getBoolean("personalFeed");
        }
        analyticsExtra = tweetId;
        // Must happen here because processTweet reads this document during onCreateView.
        tweet = AbstractApplication.get().getDatabase().getDocument(tweetId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // base is the base layout. This fragment's layout is inflated without attaching, then
        // added into the base container, and base is returned.
        View base = super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.fragment_twitter_detailed, container, false);
        ButterKnife.bind(this, view);
        // Reads the stored uid, which defaults to -1 when no account is linked. Only values above
        // 0 create crypto, so 0 and negative values leave it null.
        SharedPreferences prefs = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        long uid = prefs.getLong(getString(R.string.pref_twitter_uid), -1);
        if (uid > 0) {
            crypto = new Crypto(getActivity());
        }

        // Must run after ButterKnife.bind, because processTweet writes to the bound view fields.
        processTweet(tweet, view);
        ViewGroup viewGroup = (ViewGroup) base.findViewById(R.id.fragment_basefragment_layout_container);
        viewGroup.addView(view);
        return base;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
        // Drops the reference to this fragment's inflated layout.
        view = null;
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The compose dialog reports whether a retweet was sent, and a missing extra counts as
        // true. The icon then turns on and the count shows one more than the stored value:
        // retweetCount 4 shows "5", and 0 shows "1". The document itself is not updated here.
        Boolean isRetweeted = data.getBooleanExtra("retweet", true);
        if (isRetweeted) {
            row_retweet_count.setTextColor(getResources().getColor(R.color.twitter_reply_on));
            retweet.setImageResource(R.drawable.retweet_on);
            row_retweet_count.setText(retweetCount != 0  ? "" + (retweetCount + 1): "1");
        }
    }

    /**
     * Fills every bound view from the document and installs the three click listeners. sentId is
     * the id sent with reply, retweet and favorite. For a retweet entry it is the original tweet's
     * retweetId; otherwise it is the entry's own tweetId property. The local tweetId is that
     * stored property, not the field of the same name.
     */
    private void processTweet(final Document tweet, View view) {
        final String sentId;
        final String tweetId = (String) tweet.getProperty("tweetId");
        final String retweetId = (String) tweet.getProperty("retweetId");
        boolean isRetweet = (boolean) tweet.getProperty("isRetweet");
        String retweetName = "";
        // A retweet entry shows a banner with retweetName followed by " retweeted"; other entries
        // hide the banner entirely.
        if(isRetweet) {
            retweetName = (String) tweet.getProperty("retweetName");
            retweetText.setText(retweetName + " retweeted");
            retweetLayout.setVisibility(View.VISIBLE);
            sentId = retweetId;
        } else {
            retweetLayout.setVisibility(View.GONE);
            sentId = tweetId;
        }


        try {
            // The avatar is read from an attachment named image. Any failure to read or decode it
            // is swallowed, which leaves the icon unchanged.
            InputStream is = tweet.getCurrentRevision().getAttachment("image").getContent();
            iconView.setImageBitmap(BitmapFactory.decodeStream(is));
            is.close();
        } catch (Exception e) {
            // Do nothing if image doesnt exist
        }

        nameView.setText((String) tweet.getProperty("name"));
        nicknameView.setText((String) tweet.getProperty("screenName"));
        tweetView.setText((String) tweet.getProperty("text"));
        // Link taps in the tweet text go through CustomLinkHandling, labelled with the view name
        // and the tweet's stored tweetId.
        tweetView.setMovementMethod(new CustomLinkHandling("DetailedTweetView", "" + tweetId));
        // timestamp is read as a long and formatted for the device locale.
        timeView.setText(UtilityFunctions.getLocaleDateTime((long) tweet.getProperty("timestamp")));

        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkTwitterSub()) {
                    ComposeTweetDialogFragment composeTweetFragment = new ComposeTweetDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", "Reply");
                    // Pre-fills the handles to address: the author's screenName alone, or
                    // screenName followed by the retweetSreenName property when that property
                    // exists.
                    if (tweet.getProperty("retweetSreenName") == null) {
                        args.putString("content", (String) tweet.getProperty("screenName"));
                    } else {
                        args.putString("content", tweet.getProperty("screenName") + " " + tweet.getProperty("retweetSreenName"));
                    }
                    // Using sentId makes a reply to a retweet entry target the original tweet.
                    args.putString("id", sentId);
                    args.putString("type", "reply");
                    args.putString("selectionPosition", "end");
                    composeTweetFragment.setArguments(args);
                    composeTweetFragment.show(getActivity().getSupportFragmentManager(), "reply-tweet");
                }
            }
        });

        retweetCount = (int) tweet.getProperty("retweetCount");
        // A count of zero shows blank text rather than "0".
        row_retweet_count.setText(retweetCount != 0  ? "" + retweetCount : "");

        // Colour and icon show whether this user has already retweeted. The click handler re-reads
        // the same property, so it sees what the update below writes.
        if((boolean) tweet.getProperty("isUserRetweeted")) {
            row_retweet_count.setTextColor(getResources().getColor(R.color.twitter_reply_on));
            retweet.setImageResource(R.drawable.retweet_on);
        } else {
            row_retweet_count.setTextColor(getActivity().getResources().getColor(R.color.gray));
            retweet.setImageResource(R.drawable.retweet);
        }

        retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkTwitterSub()) {
                    // The property is read again on every click. After a successful Send, the next
                    // tap therefore shows the already-retweeted toast instead of the dialog.
                    if(!(boolean) tweet.getProperty("isUserRetweeted")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Base_V7_Theme_AppCompat_Light_Dialog);
                        final CharSequence[] items = {"Send", "Edit"};
                        builder.setTitle("Retweet")
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // user dialog item selection
                                        if (which == 0) {
                                            // The document and views change only when postStatus
                                            // returns true, meaning the request was encrypted and
                                            // broadcast; it does not wait for the server's reply.
                                            if (postStatus(sentId, "retweetId")) {
                                                try {
                                                    tweet.update(new Document.DocumentUpdater() {
                                                        @Override
                                                        public boolean update(UnsavedRevision newRevision) {
                                                            Map<String, Object> properties = newRevision.getUserProperties();
                                                            // Builds on the count captured at view creation, so
                                                            // 7 is stored as 8.
                                                            properties.put("retweetCount", retweetCount + 1);
                                                            properties.put("isUserRetweeted", true);

                                                            newRevision.setUserProperties(properties);
                                                            return true;
                                                        }
                                                    });

                                                    row_retweet_count.setTextColor(getResources().getColor(R.color.twitter_reply_on));
                                                    retweet.setImageResource(R.drawable.retweet_on);
                                                    // Matches the stored value: 0 displays "1", and any
                                                    // other count displays count plus one.
                                                    row_retweet_count.setText(retweetCount != 0 ? "" + (retweetCount + 1) : "1");
                                                } catch (CouchbaseLiteException e) {
                                                    Timber.e(e, "Unable to update Retweet");
                                                }
                                            }
                                        } else {
                                            // Edit opens the compose dialog prefilled with "RT",
                                            // the author's screenName and the text. The target
                                            // fragment and request code route its result to
                                            // onActivityResult.
                                            ComposeTweetDialogFragment composeTweetFragment = new ComposeTweetDialogFragment();
                                            Bundle args = new Bundle();
                                            args.putString("title", "Retweet");
                                            args.putString("content", "RT " + tweet.getProperty("screenName") + " " + tweet.getProperty("text"));
                                            args.putString("id", sentId);
                                            args.putString("type", "retweet");
                                            args.putString("selectionPosition", "end");
                                            // The string array carries the current count, the
                                            // tweet's "tweetId" property and the document id. The target
                                            // fragment lets the compose dialog report back to onActivityResult.
                                            args.putStringArray("args", new String[]{"" + retweetCount, tweetId, tweet.getId()});
                                            composeTweetFragment.setTargetFragment(DetailedTweetFragment.this, ComposeTweetDialogFragment.DETAILED_TWEET_FRAGMENT);
                                            composeTweetFragment.setArguments(args);
                                            composeTweetFragment.show(getActivity().getSupportFragmentManager(), "retweet-tweet");
                                        }
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(getActivity(), "Tweet Already Retweeted", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Declared final so the listener below can use it. Like retweetCount, it is the value at
        // view creation.
        final int favoriteCount = (int) tweet.getProperty("favoriteCount");
        row_favorite_count.setText(favoriteCount != 0 ? "" + favoriteCount : "");

        if((boolean) tweet.getProperty("isUserFavored")) {
            row_favorite_count.setTextColor(getResources().getColor(R.color.twitter_favorite_on));
            favorite.setImageResource(R.drawable.favorite_on);
        } else {
            row_favorite_count.setTextColor(getActivity().getResources().getColor(R.color.gray));
            favorite.setImageResource(R.drawable.favorite);
        }

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkTwitterSub()) {
                    // Same flow as Send in the retweet dialog, but with no confirmation: post the
                    // request, then increment favoriteCount and set isUserFavored.
                    if(!(boolean) tweet.getProperty("isUserFavored")) {
                        if (postStatus(sentId, "favoriteId")) {
                            try {
                                tweet.update(new Document.DocumentUpdater() {
                                    @Override
                                    public boolean update(UnsavedRevision newRevision) {
                                        Map<String, Object> properties = newRevision.getUserProperties();
                                        properties.put("favoriteCount", favoriteCount + 1);
                                        properties.put("isUserFavored", true);
                                        newRevision.setUserProperties(properties);
                                        return true;
                                    }
                                });
                                row_favorite_count.setTextColor(getResources().getColor(R.color.twitter_favorite_on));
                                favorite.setImageResource(R.drawable.favorite_on);
                                row_favorite_count.setText(favoriteCount != 0 ? "" + (favoriteCount + 1) : "1");
                            } catch (CouchbaseLiteException e) {
                                Timber.e(e, "Unable to update Favorite");
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tweet Already Favored", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        HiveCoreLogEntry.log("View", "Started", "DetailedTweetView", "" + tweetId, getActivity(), "YOUR_SUBSCRIPTION_ID");
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "DetailedTweetView", "" + tweetId, getActivity(), "YOUR_SUBSCRIPTION_ID");
    }

    /**
     * Returns true once the request is handed off by local broadcast, and false if building the
     * encrypted payload failed; it never reports the network outcome. type is the JSON key
     * (retweetId or favoriteId) and id is its value, so a favorite gives {"favoriteId":"123"}
     * before encryption. crypto must already exist.
     */
    public boolean postStatus(String id, String type) {
        boolean success = true;
        try {
            HashMap<String, String> headers = new HashMap<>();

            SharedPreferences prefs = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
            // The uid is read again to fill the userId header, which is sent beside the encrypted
            // payload and the installation id.
            long uid = prefs.getLong(getString(R.string.pref_twitter_uid), -1);

            JSONObject json = new JSONObject();
            json.put(type, id);

            headers.put("payload", crypto.encryptAsBase64String(json.toString()));
            headers.put("phoneId", Installation.id(getActivity()));
            headers.put("userId", "" + uid);

            // A fresh random postId gives each call a distinct request url.
            AssetRequest assetRequest = new AssetRequest("https://feeds.example/twitter/post/status?app=com.example.clubapp&postId=" + UUID.randomUUID(), true, false, headers);
            // The request reaches the asset cache service by local broadcast, so it stays inside
            // this app's process.
            Intent intent = new Intent("uk.co.tallevel.hivecore.app.dtn.cache.service.ACTION_REQUEST_ASSET");
            intent.putExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_ASSET", assetRequest);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            // Logs favorite-created when type is favoriteId, and retweet-created for any other
            // type.
            HiveCoreLogEntry.log("Twitter", type.equals("favoriteId") ? "favorite-created" : "retweet-created", id, getActivity(), "YOUR_SUBSCRIPTION_ID");
            if(type.equals("favoriteId")) {
                Toast.makeText(getActivity(), "Favoriting Tweet", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Retweeting", Toast.LENGTH_LONG).show();
            }
        } catch (CryptoException | UnsupportedEncodingException | JSONException e) {
            Toast.makeText(getActivity(), "Action failed!", Toast.LENGTH_LONG).show();
            success = false;
        }

        return success;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Gate for every action: a stored uid above 0 means an account is linked. In that case it also
     * creates crypto, so postStatus has it even when onCreateView found no uid. Otherwise it shows
     * a prompt and returns false.
     */
    private boolean checkTwitterSub() {
        SharedPreferences prefs = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        long uid = prefs.getLong(getString(R.string.pref_twitter_uid), -1);
        if (uid > 0) {
            crypto = new Crypto(getActivity());
            return true;
        }
        Toast.makeText(getActivity(), "Please link Twitter Account to be able to Tweet", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public String setTitle() {
        // The title comes from the Twitter navigation item's string resource.
        return getString(R.string.twitter_nav_item_name);
    }

}
