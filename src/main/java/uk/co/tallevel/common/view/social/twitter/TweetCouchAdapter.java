/*
 * Shows tweets stored as Couchbase Lite documents in a RecyclerView fed by a live query, and lets
 * the user reply to, retweet and favorite them. onBindViewHolder reads each document's properties
 * into the row and attaches click handlers that capture those values. Replies and edited retweets
 * open a compose dialog. A direct retweet or favorite goes through checkTwitterSub and postStatus,
 * and on success writes the new count and flag back into the document. postStatus encrypts a small
 * JSON payload and hands it to a cache service as a local broadcast, using the crypto field that
 * only checkTwitterSub creates.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.UnsavedRevision;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.acra.util.Installation;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.LiveQueryRecyclerAdapter;
import uk.co.tallevel.common.security.Crypto;
import uk.co.tallevel.common.security.CryptoException;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.AssetRequest;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * Rows come from the live query through the LiveQueryRecyclerAdapter base, and each item is cast
 * to a Document; the context must be an AbstractAppContainerActivity, because the click handlers
 * cast it to one to show dialogs and switch views.
 */
public class TweetCouchAdapter extends LiveQueryRecyclerAdapter<TweetCouchAdapter.ViewHolder> {
    public final static String TAG = TweetCouchAdapter.class.getName();
    /**
     * Feed url passed on to the detail view when a card is tapped.
     */
    private String url;
    private Context context;
    /**
     * Null until checkTwitterSub finds a linked account; postStatus uses it to encrypt the
     * payload, so that check must run first.
     */
    private Crypto crypto;
    /**
     * Set as the target of the edited-retweet compose dialog, so the dialog's result is delivered
     * to this fragment.
     */
    private HiveCoreFragment fragment;

    public TweetCouchAdapter(Context context, LiveQuery query, HiveCoreFragment fragment, String url) {
        super(context, query);
        this.context = context;
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it, because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_tweetlist_tweet, parent, false);

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        final Document entry = (Document) getItem(position);
        // Each boolean, int and long cast here unboxes a stored value, so documents must carry
        // isRetweet, retweetCount, isUserRetweeted, favoriteCount, isUserFavored and timestamp, or
        // binding the row fails.
        boolean isRetweet = (boolean) entry.getProperty("isRetweet");
        String tweetId = (String) entry.getProperty("tweetId");
        // sentId is the id sent with reply, retweet and favorite actions: for a retweet row it is
        // the document's retweetId, otherwise the row's own tweetId.
        final String sentId;
        if (isRetweet) {
            String retweetName = (String) entry.getProperty("retweetName");
            vh.retweetText.setText(retweetName + " retweeted");
            // Visibility is set in both branches because holders are recycled; a row that once
            // showed the retweet banner must hide it again for a plain tweet.
            vh.retweetLayout.setVisibility(View.VISIBLE);
            sentId = (String) entry.getProperty("retweetId");
        } else {
            vh.retweetLayout.setVisibility(View.GONE);
            sentId = tweetId;
        }

        // The property key is read exactly as spelled here; when it is null, the reply is
        // addressed only to screenname.
        final String retweetScreenName = (String) entry.getProperty("retweetSreenName");
        final String tweetText = (String) entry.getProperty("text");
        vh.row_tweet.setText(tweetText);

        vh.row_name.setText((String) entry.getProperty("name"));
        final String screenname = (String) entry.getProperty("screenName");
        vh.row_nickname.setText(screenname);

        final int retweetCount = (int) entry.getProperty("retweetCount");
        // A zero count shows as an empty label and any other count as its number, so 0 gives ""
        // and 7 gives "7".
        vh.row_retweet_count.setText(retweetCount == 0 ? "" : "" + retweetCount);

        vh.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action button first checks for a linked account; without one the user sees
                // a toast and nothing else happens.
                if (checkTwitterSub()) {
                    ComposeTweetDialogFragment ctdf = new ComposeTweetDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", "Reply");
                    // For example, screenName "@a" with retweetSreenName "@b" gives "@a @b", so
                    // both names start the reply text.
                    args.putString("content", retweetScreenName == null ? screenname : screenname + " " + retweetScreenName);
                    args.putString("id", sentId);
                    args.putString("type", "reply");
                    args.putString("selectionPosition", "end");
                    ctdf.setArguments(args);
                    ctdf.show(((AbstractAppContainerActivity) context).getSupportFragmentManager(), "reply-tweet");
                }
            }
        });
        // The on and off color and icon are each set in their branch on every bind, so a recycled
        // row never keeps another tweet's retweet state.
        final boolean isUserRetweet = (boolean) entry.getProperty("isUserRetweeted");
        if (isUserRetweet) {
            vh.row_retweet_count.setTextColor(context.getResources().getColor(R.color.twitter_reply_on));
            vh.retweet.setImageResource(R.drawable.retweet_on);
        } else {
            vh.row_retweet_count.setTextColor(context.getResources().getColor(R.color.gray));
            vh.retweet.setImageResource(R.drawable.retweet);
        }
        vh.retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTwitterSub()) {
                    // An account that has already retweeted gets only a toast; otherwise a dialog
                    // offers Send, which posts at once, and Edit, which opens the compose dialog.
                    if (!isUserRetweet) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_V7_Theme_AppCompat_Light_Dialog);
                        CharSequence[] items = {"Send", "Edit"};
                        builder.setTitle("Retweet").setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into items, so 0 is Send and any other value,
                                // here only 1, is Edit.
                                if (which == 0) {
                                    // The document changes only after postStatus reports that the
                                    // request was broadcast; if encryption or JSON building fails,
                                    // nothing is stored.
                                    if (postStatus(sentId, "retweetId")) {
                                        try {
                                            // The updater writes values derived from the
                                            // retweetCount captured at bind time, so a row bound
                                            // with 4 stores 5 and sets isUserRetweeted to true;
                                            // returning true keeps the new revision.
                                            entry.update(new Document.DocumentUpdater() {

                                                @Override
                                                public boolean update(UnsavedRevision newRevision) {
                                                    Map<String, Object> properties = newRevision.getUserProperties();
                                                    properties.put("retweetCount", retweetCount + 1);
                                                    properties.put("isUserRetweeted", true);
                                                    newRevision.setUserProperties(properties);
                                                    return true;
                                                }
                                            });
                                            vh.row_retweet_count.setTextColor(context.getResources().getColor(R.color.twitter_reply_on));
                                            vh.retweet.setImageResource(R.drawable.retweet_on);
                                            // The label is updated by hand with the same +1, so 0
                                            // gives "1" and 4 gives "5".
                                            vh.row_retweet_count.setText(retweetCount == 0 ? "1" : "" + (retweetCount + 1));
                                        } catch (CouchbaseLiteException e1) {
                                            // A failed save is only logged; the request has
                                            // already been sent, and the row keeps its earlier
                                            // label and icon because the lines above were skipped.
                                            Log.d(TAG, "Unable to update Retweet", e1);
                                        }
                                    }
                                } else {
                                    ComposeTweetDialogFragment ctdf = new ComposeTweetDialogFragment();
                                    Bundle args = new Bundle();
                                    args.putString("title", "Retweet");
                                    // The prefilled text is "RT ", then the author's screen name,
                                    // a space and the tweet text.
                                    args.putString("content", "RT " + screenname + " " + tweetText);
                                    args.putString("id", sentId);
                                    args.putString("type", "retweet");
                                    args.putString("selectionPosition", "end");
                                    // The extra array holds the retweet count as text, the row's
                                    // own tweetId rather than sentId, and this document's id, in
                                    // that order.
                                    args.putStringArray("args", new String[]{retweetCount + "", tweetId, entry.getId()});
                                    // The request code TWEET_CURSOR_ADAPTER identifies this
                                    // dialog's result when it is delivered to fragment.
                                    ctdf.setTargetFragment(fragment, ComposeTweetDialogFragment.TWEET_CURSOR_ADAPTER);
                                    ctdf.setArguments(args);
                                    ctdf.show(((AbstractAppContainerActivity) context).getSupportFragmentManager(), "retweet-tweet");
                                }
                            }
                        })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        Toast.makeText(context, "Tweet Already Retweeted", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Favorites follow the same pattern as retweets, except that the post is sent at once with
        // no Send or Edit dialog.
        final int favoriteCount = (int) entry.getProperty("favoriteCount");
        vh.row_favorite_count.setText(favoriteCount == 0 ? "" : "" + favoriteCount);
        final boolean isUserFavorited = (boolean) entry.getProperty("isUserFavored");
        if (isUserFavorited) {
            vh.row_favorite_count.setTextColor(context.getResources().getColor(R.color.twitter_favorite_on));
            vh.favorite.setImageResource(R.drawable.favorite_on);
        } else {
            vh.row_favorite_count.setTextColor(context.getResources().getColor(R.color.gray));
            vh.favorite.setImageResource(R.drawable.favorite);
        }
        vh.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTwitterSub()) {
                    if (!isUserFavorited) {
                        // Passing "favoriteId" selects the favorite log entry and toast in
                        // postStatus; any other type string is treated as a retweet there.
                        if (postStatus(sentId, "favoriteId")) {
                            try {
                                entry.update(new Document.DocumentUpdater() {

                                    @Override
                                    public boolean update(UnsavedRevision newRevision) {
                                        Map<String, Object> properties = newRevision.getUserProperties();
                                        // A row bound with favoriteCount 3 stores 4 and
                                        // isUserFavored true, and the label below shows "4".
                                        properties.put("favoriteCount", favoriteCount + 1);
                                        properties.put("isUserFavored", true);
                                        newRevision.setUserProperties(properties);
                                        return true;
                                    }
                                });
                                vh.row_favorite_count.setTextColor(context.getResources().getColor(R.color.twitter_favorite_on));
                                vh.favorite.setImageResource(R.drawable.favorite_on);
                                vh.row_favorite_count.setText(favoriteCount == 0 ? "1" : "" + (favoriteCount + 1));
                            } catch (CouchbaseLiteException e2) {
                                Log.d(TAG, "Unable to update Favorite", e2);
                            }
                        }
                    } else {
                        Toast.makeText(context, "Tweet Already Favored", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The timestamp must be stored as a long; the helper turns it into the row's time text.
        vh.row_time.setText(DateConversionFunctions.twitterHumanFriendlyDate((long) entry.getProperty("timestamp")));
        try {
            // A missing or unreadable "image" attachment leaves the icon empty, so a recycled
            // row does not keep the previous tweet's image.
            Attachment attach = entry.getCurrentRevision().getAttachment("image");
            InputStream stream = attach.getContent();
            // A stream that BitmapFactory cannot decode gives a null bitmap, which also leaves the
            // icon empty.
            vh.icon.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (Exception e) {
            vh.icon.setImageDrawable(null);
        }
        vh.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card opens the detail view with this document's id and the adapter's
                // feed url.
                Bundle b = new Bundle();
                b.putString("id", entry.getId());
                b.putString("url", url);
                ((AbstractAppContainerActivity) context).switchToSubView(DetailedTweetFragment.class, b);

            }
        });
    }

    /**
     * Reads the stored Twitter user id with a default of -1, and counts only a positive id as
     * linked. A missing preference gives -1, so the user sees a toast and the method returns
     * false. Each positive check also builds a new Crypto that postStatus then uses.
     */
    private boolean checkTwitterSub() {
        SharedPreferences prefs = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        long id = prefs.getLong(context.getString(R.string.pref_twitter_uid), -1);
        boolean linked = false;
        if (id > 0) {
            crypto = new Crypto(context);
            linked = true;
        } else {
            Toast.makeText(context, "Please link Twitter Account to be able to Tweet", Toast.LENGTH_SHORT).show();
        }
        return linked;
    }

    /**
     * Sends a retweet or favorite for tweet id through the cache service. type becomes the JSON
     * key, so ("123", "retweetId") gives {"retweetId":"123"}; this is encrypted to Base64 and
     * posted together with the installation id and user id. true means the request was broadcast
     * and logged, not that the remote post succeeded. false follows an encryption, encoding or
     * JSON error.
     */
    public boolean postStatus(String id, String type) {
        boolean success = true;
        try {
            HashMap<String, String> formParams = new HashMap<String, String>();
            SharedPreferences prefs = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
            long userId = prefs.getLong(context.getString(R.string.pref_twitter_uid), -1);
            JSONObject json = new JSONObject();
            json.put(type, id);
            formParams.put("payload", crypto.encryptAsBase64String(json.toString()));
            formParams.put("phoneId", Installation.id(context));
            formParams.put("userId", userId + "");
            // Each request url ends in a fresh random postId, so two actions on the same tweet
            // still make distinct requests.
            AssetRequest ar = new AssetRequest("https://feeds.example/twitter/post/status?app=com.example.clubapp&postId=" + UUID.randomUUID(), true, false, formParams);
            // The request travels only as this local broadcast, so the action and extra key must
            // match what the cache service registers for.
            Intent requestIntent = new Intent("uk.co.tallevel.hivecore.app.dtn.cache.service.ACTION_REQUEST_ASSET");
            requestIntent.putExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_ASSET", ar);
            LocalBroadcastManager.getInstance(context).sendBroadcast(requestIntent);
            HiveCoreLogEntry.log("Twitter", type.equals("favoriteId") ? "favorite-created" : "retweet-created", id + "", context, "00000000-0000-0000-0000-000000000000");
            if (type.equals("favoriteId")) {
                Toast.makeText(context, "Favoriting Tweet", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Retweeting", Toast.LENGTH_LONG).show();
            }
        } catch (CryptoException e1) {
            Toast.makeText(context, "Action failed!", Toast.LENGTH_LONG).show();
            success = false;
        } catch (UnsupportedEncodingException e1) {
            Toast.makeText(context, "Action failed!", Toast.LENGTH_LONG).show();
            success = false;
        } catch (JSONException e1) {
            Toast.makeText(context, "Action failed!", Toast.LENGTH_LONG).show();
            success = false;
        }
        return success;
    }

    /**
     * Holds the views of one tweet row; the constructor binds them at once, so every field is set
     * before the adapter fills it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tweetlist_row_image)
        ImageView icon;
        @Bind(R.id.tweetlist_row_tweet)
        TextView row_tweet;
        @Bind(R.id.tweetlist_row_name)
        TextView row_name;
        @Bind(R.id.tweetlist_row_retweet_count)
        TextView row_retweet_count;
        @Bind(R.id.tweetlist_row_nickname)
        TextView row_nickname;
        @Bind(R.id.tweetlist_row_time)
        TextView row_time;
        @Bind(R.id.tweetlist_row_reply)
        ImageView reply;
        @Bind(R.id.tweetlist_row_retweet)
        ImageView retweet;
        @Bind(R.id.tweetlist_row_favorite_count)
        TextView row_favorite_count;
        @Bind(R.id.tweetlist_row_favorite)
        ImageView favorite;
        @Bind(R.id.tweetlist_row_retweet_line)
        TextView retweetText;
        @Bind(R.id.tweetlist_row)
        CardView cardView;
        @Bind(R.id.tweetlist_row_retweet_layout)
        LinearLayout retweetLayout;


        public ViewHolder(View view, int viewType) {
            super(view);
            // ButterKnife.bind fills these fields through the matching view binder, which fails if
            // any bound id is missing from the row layout.
            ButterKnife.bind(this, view);
        }

    }

}
