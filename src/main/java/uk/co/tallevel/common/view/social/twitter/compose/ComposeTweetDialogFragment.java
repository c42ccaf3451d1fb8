/*
 * Dialog for writing a tweet, a reply or a retweet. Its title, text, target tweet ID, type, cursor
 * placement and extra args come from the fragment arguments on first creation and from saved state
 * afterwards, so onSaveInstanceState and onCreate must use the same keys. onCreateDialog binds the
 * layout, fills it and sets up live validation through the TextWatcher callbacks and
 * isTwitterValid, which colours the counter and sets an error on the text field. Submitting valid
 * text sends an encrypted request by local broadcast. For a retweet it also raises the stored
 * tweet's retweet count and notifies the target fragment.
 */
package uk.co.tallevel.common.view.social.twitter.compose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import com.couchbase.lite.Document;
import com.couchbase.lite.UnsavedRevision;
import com.twitter.Validator;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.acra.util.Installation;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.db.Database;
import uk.co.tallevel.common.security.Crypto;
import uk.co.tallevel.common.security.CryptoException;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.AssetRequest;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class ComposeTweetDialogFragment extends DialogFragment implements TextWatcher {

    //Ensures that views are available.
    @Bind(R.id.dialog_twitter_compose_form_tweet) EditText tweetTextView;
    @Bind(R.id.twitter_char_count) TextView tweetCharCountView;
    @Bind(R.id.twitter_dialog_title) TextView dialogTitle;
    @Bind(R.id.submit_tweet_button) Button submitTweetButton;
    @Bind(R.id.cancel_tweet_button) Button cancelTweetButton;

    private String title;
    private String content;
    /**
     * Sent as retweetId for replies and retweets.
     */
    private String id;
    /**
     * "start" leaves the cursor where setText puts it; any other value moves it to the end of the
     * text.
     */
    private String selectionPosition;
    /**
     * Compared against "tweet", "reply" and "retweet" to choose the payload fields, the toast and
     * whether the database is updated.
     */
    private String type;
    /**
     * For a retweet, index 0 holds the current retweet count as a numeric string and index 2 holds
     * the database document ID.
     */
    private String[] args;

    /**
     * Request codes a target fragment can register with; after a retweet, the target is called
     * back only when its request code matches one of these.
     */
    public static final int DETAILED_TWEET_FRAGMENT = 450;
    public static final int TWEET_CURSOR_ADAPTER = 451;

    /**
     * Saves the same six values under the keys onCreate reads back after recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putString("id", id);
        outState.putString("type", type);
        outState.putString("selectionPosition", selectionPosition);
        outState.putStringArray("args", args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Base_V7_Theme_AppCompat_Light_Dialog);
        // A null bundle means first creation, so the caller must have supplied arguments with
        // these keys.
        if(savedInstanceState == null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            id = getArguments().getString("id");
            type = getArguments().getString("type");
            selectionPosition = getArguments().getString("selectionPosition");
            args = getArguments().getStringArray("args");
        }else{
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            id = savedInstanceState.getString("id");
            type = savedInstanceState.getString("type");
            selectionPosition = savedInstanceState.getString("selectionPosition");
            args = savedInstanceState.getStringArray("args");
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState){

        HiveCoreLogEntry.log("View", "Started", "ComposeTweet", "", getActivity(),  "00000000-0000-0000-0000-000000000000");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_twitter_compose, null);
        // Binding has to happen before any of the fields below are touched.
        ButterKnife.bind(this, view);

        builder.setView(view);

        dialogTitle.setText(title);
        // EDITABLE makes getText return an Editable, which setSelection and the text watcher work
        // on.
        tweetTextView.setText(content, TextView.BufferType.EDITABLE);
        if(!selectionPosition.equals("start")) {
            tweetTextView.setSelection(tweetTextView.getText().length());
        }
        // The listener is attached after the initial setText, so the starting content does not
        // fire afterTextChanged; the counter is set by hand instead.
        tweetTextView.addTextChangedListener(this);
        // Counts the raw length, whitespace included, while validation uses trimmed text; for
        // example "Hi there" shows "8/140".
        tweetCharCountView.setText(content.length() + "/140");
        // For empty content the check short-circuits, so the counter is green and no error is set
        // on a freshly opened blank dialog.
        if(content.length()==0 || isTwitterValid(content.trim())) {
            tweetCharCountView.setTextColor(getResources().getColor(R.color.green));
        }else{
            tweetCharCountView.setTextColor(getResources().getColor(R.color.red));
        }
        submitTweetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tweetText = tweetTextView.getText().toString().trim();
                // Invalid text leaves the dialog open with the error already set by
                // isTwitterValid.
                if(isTwitterValid(tweetText)) {
                    // The post is broadcast before the local retweet bookkeeping, so a database
                    // failure below does not stop the request.
                    postStatus(tweetText, id, type);
                    if(type.equals("retweet")){
                        try {
                            final Database database = AbstractApplication.get().getDatabase();
                            String docId = args[2];
                            Document doc = database.getDocument(docId);
                            // The updater edits a new revision, and returning true tells Couchbase
                            // Lite to save it.
                            doc.update(new Document.DocumentUpdater() {
                                @Override
                                public boolean update(UnsavedRevision newRevision) {
                                    Map<String, Object> properties = newRevision.getUserProperties();
                                    // For example, args[0] = "5" stores 6. A non-numeric value
                                    // throws, and the catch below logs it.
                                    Integer retweetCount = Integer.valueOf(args[0]) + 1;
                                    properties.put("retweetCount", retweetCount);
                                    properties.put("isUserRetweeted", true);
                                    newRevision.setUserProperties(properties);
                                    return true;
                                }
                            });
                            // With any other request code the database is still updated but no
                            // target is called back.
                            if (getTargetRequestCode() == ComposeTweetDialogFragment.DETAILED_TWEET_FRAGMENT) {
                                Intent intent = new Intent(getActivity(), getTargetFragment().getClass());
                                intent.putExtra("retweet", true);
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                            } else if (getTargetRequestCode() == ComposeTweetDialogFragment.TWEET_CURSOR_ADAPTER) {
                                Intent intent = new Intent(getActivity(), getTargetFragment().getClass());
                                intent.putExtra("retweet", true);
                                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                            }
                        } catch(Exception e) {
                            // Any failure here, such as a missing document or a bad count string,
                            // is logged and the dialog is still dismissed.
                            Timber.e(e, "Unable to update retweeted tweet");
                        }
                    }
                    dismiss();
                }
            }

        });
        cancelTweetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComposeTweetDialogFragment.this.dismiss();
            }
        });

        return builder.create();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tweetTextView = null;
        tweetCharCountView = null;
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing to do on before changed at the moment
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing to do on changed at the moment.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the untrimmed length, matching the count set when the dialog opened.
        tweetCharCountView.setText(Integer.toString(s.toString().length()) + "/140");

        if(!isTwitterValid(s.toString().trim())) {
            tweetCharCountView.setTextColor(getResources().getColor(R.color.red));
        }else{
            tweetCharCountView.setTextColor(getResources().getColor(R.color.green));
        }
    }

    /**
     * Clears any earlier error, then checks in order: under 3 characters fails as too short; text
     * the twitter-text Validator rejects fails as too long or as invalid; anything else returns
     * true. For example "ok" sets the too-short error and returns false. Reads tweetTextView, so
     * it needs the bound views.
     */
    private boolean isTwitterValid(String text) {
        //does some form of validation, returns true if it is valid.
        //Will show error if there is an issue with it
        boolean output = false;
        Validator twitterValidator = new Validator();
        // Clearing first means text that now passes shows no leftover error.
        if(tweetTextView.getError() != null && tweetTextView.getError().length() > 0) {
            tweetTextView.setError(null);
        }
        if(text.length() < 3) {
            tweetTextView.setError("The Tweet is too short. Make it a little longer.");
        }else if(!twitterValidator.isValidTweet(text)) {
            // Uses the tweet length as the twitter-text library measures it, so the message can
            // differ from what the raw character counter suggests.
            if(twitterValidator.getTweetLength(text) > Validator.MAX_TWEET_LENGTH) {
                tweetTextView.setError("The tweet is too long.");
            }else{
                tweetTextView.setError("The Tweet is not a valid Tweet.");
            }
        }else{
            output = true;
        }
        return output;
    }

    private void postStatus(String message, String retweetId, String type) {

        SharedPreferences settings = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        // Defaults to -1 when no ID is stored, and that value is then sent as the "-1" userId.
        long twitterId = settings.getLong(getString(R.string.pref_twitter_uid), -1);
        Crypto crypto = new Crypto(getActivity());
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            JSONObject json = new JSONObject();
            // Every type sends the tweet text; replies and retweets also carry the target tweet's
            // ID.
            if (type.equals("tweet")) {
                json.put("tweet", message);
            } else if (type.equals("reply")) {
                json.put("tweet", message);
                json.put("retweetId", retweetId);
            }else if(type.equals("retweet")){
                json.put("tweet", message);
                json.put("retweetId", retweetId);
            }
            // If encryption fails, the catch below shows "Action failed!" and no broadcast is
            // sent.
            map.put("payload", crypto.encryptAsBase64String(json.toString()));
            map.put("phoneId", Installation.id(getActivity()));
            map.put("userId", twitterId+"");
            // A fresh random ID for each post goes into the request URL.
            UUID postId = UUID.randomUUID();
            AssetRequest request = new AssetRequest("https://feeds.example/twitter/post/status?app=com.example.clubapp&postId="+postId, true, false, map);
            Intent intent = new Intent("uk.co.tallevel.hivecore.app.dtn.cache.service.ACTION_REQUEST_ASSET");
            intent.putExtra("uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_ASSET", request);
            // Sent through LocalBroadcastManager, so only receivers registered in this app process
            // get the asset request.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            HiveCoreLogEntry.log("Twitter", "tweet", "created", "", getActivity(), "00000000-0000-0000-0000-000000000000");
            // The toast depends on the type; the request is sent before it shows.
            if (type.equals("tweet")) {
                Toast.makeText(this.getActivity(), "Sending Tweet", Toast.LENGTH_LONG).show();
            }else if(type.equals("reply")){
                Toast.makeText(this.getActivity(), "Replying to Tweet", Toast.LENGTH_LONG).show();
            }else if(type.equals("retweet")){
                Toast.makeText(this.getActivity(), "Retweeting", Toast.LENGTH_LONG).show();
            }

        } catch (CryptoException | UnsupportedEncodingException | JSONException e) {
            // Covers encryption, encoding and JSON failures; the dialog is still dismissed by the
            // caller afterwards.
            Toast.makeText(this.getActivity(), "Action failed!", Toast.LENGTH_LONG).show();
        }
    }

    public void onDestroy() {
        super.onDestroy();

        // Pairs with the "Started" entry logged in onViewCreated.
        HiveCoreLogEntry.log("View", "Stopped", "ComposeTweet", "", getActivity(),  "00000000-0000-0000-0000-000000000000");
    }
}
