/*
 * Shows a single wall post stored as a local database document: a header with avatar, author and
 * formatted date above a WebView that renders the post body from a bundled HTML page. The document
 * id comes from the fragment arguments or saved state, and a change listener on that document
 * calls the page's getData() function whenever the document changes. The page's bridge object is
 * given this fragment as its content source, and getContentAsJson refreshes the header on the
 * handler while returning the post content. Menu options open the post in a browser or share its
 * link, and rotation slides the header out of view in landscape.
 */
package uk.co.tallevel.common.view.social.wall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.Document;

import timber.log.Timber;

import java.io.InputStream;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.db.Database;
import uk.co.tallevel.common.view.common.WebViewLogClient;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.javascript.JSContentsInterface;
import uk.co.tallevel.common.view.common.javascript.JavascriptRequest;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * Uses fields inherited from HiveCoreFragment, such as handler, requestResponseReceiver, view,
 * localBroadcastManager and isVisible, alongside the ones declared here.
 */
public class WallPostFragment extends HiveCoreFragment implements JSContentsInterface {

    private static final String TAG = WallPostFragment.class.getName();

    @Bind(R.id.fragment_wallentry_webview) WebView webView;
    @Bind(R.id.fragment_wallentry_image) ImageView avatar;
    @Bind(R.id.fragment_wallentry_time) TextView date;
    @Bind(R.id.fragment_wallentry_author) TextView author;
    @Bind(R.id.fragment_wallentry_layout) LinearLayout titleLayout;

    /**
     * Post id read from the document's postId property; it keys the feed request, the browser and
     * share links, and the view log entries.
     */
    private String wallPostId;
    private String documentId;
    private Context context;
    /**
     * entry and entryListener are kept as fields so onDestroy can detach the same listener
     * instance that onCreate attached.
     */
    private Document entry;
    private Document.ChangeListener entryListener;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the arguments use, so onCreate can read it back after the
        // fragment is recreated.
        outState.putString("id",documentId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the arguments must carry the id under "id"; after recreation the saved
        // copy is used instead.
        if(savedInstanceState==null) {
            documentId = getArguments().getString("id");
        }else {
            documentId = savedInstanceState.getString("id");
        }
        context = getActivity();
        setHasOptionsMenu(true);

        Database database = AbstractApplication.get().getDatabase();

        entry = database.getDocument(documentId);
        wallPostId = (String) entry.getProperty("postId");
        // The post id is also copied into the inherited analyticsExtra field.
        analyticsExtra = wallPostId;

        // Responses to refresh requests are ignored here; what appears on screen is driven by the
        // document change listener below.
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {

            @Override
            public void responseReceived(String response, long lastModified, long requestTime) {
            }
        };

        entry = database.getDocument(documentId);
        entryListener = new Document.ChangeListener() {
            @Override
            public void changed(Document.ChangeEvent event) {
                // Change events are posted to the handler so the WebView and activity are touched
                // from the handler's thread rather than the thread that delivered the event.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl("javascript:getData();\n");

                        AbstractAppContainerActivity activity = getAppActivity();
                        // The null check covers the case where no container activity is available
                        // by the time the posted work runs.
                        if(activity!=null) {
                            activity.setDone(3, isVisible);
                        }
                    }
                });
            }
        };
        entry.addChangeListener(entryListener);

    }

    @Override
    public void onDestroy() {
        // Removed before the handler is cleared, so no change can post to it afterwards.
        entry.removeChangeListener(entryListener);
        super.onDestroy();
    }

    public void onDetach() {
        super.onDetach();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment supplies its own layout; this post's layout is inflated separately,
        // bound with ButterKnife, and then inserted into the base's container, which is why base
        // is returned.
        View base = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_wallentry, container, false);
        ButterKnife.bind(this, view);

        // Any failure while loading the image, including a document with no image attachment (a
        // null attachment throws inside the try), falls back to the launcher icon.
        try {
            Attachment attachment = entry.getCurrentRevision().getAttachment("image");
            InputStream inputStream = attachment.getContent();
            avatar.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
        }catch (Exception e) {
            // Default avatar
            avatar.setImageResource(R.drawable.ic_launcher);
        }

        // Author
        author.setText((String)entry.getProperty("author"));

        // Date
        date.setText(DateConversionFunctions.wallHumanFriendlyDate((Long)entry.getProperty("created")));

        // The bridge object is added before loadUrl because a WebView only exposes added objects
        // to pages loaded after the call; it receives the response receiver, the feed URL for this
        // post id and this fragment as content source.
        webView.setWebViewClient(new WebViewLogClient(getActivity(), webView, "WallEntry", R.id.fragment_wallentry_webview));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.addJavascriptInterface(new JavascriptRequest(requestResponseReceiver, "http://app.backend.example/AppServer/feed?pageType=scribblepost&returnType=json&value="+wallPostId,this), "DigitalStadium");
        webView.loadUrl("file:///android_asset/www/scribble-wall.html");

        // The base layout must contain this container id, otherwise group is null.
        ViewGroup group = (ViewGroup) base.findViewById(R.id.fragment_basefragment_layout_container);
        group.addView(view);

        return base;
    }

    @Override
    public long getUpdateRate() {
        // A rate of zero; new data for this view arrives through the document change listener and
        // explicit refresh requests.
        return 0;
    }

    @Override
    protected void submitRefreshRequest() {
        AbstractAppContainerActivity activity = getAppActivity();

        // The activity's refresh indicator is turned on only when this fragment is visible, then
        // the same feed URL given to the JavaScript bridge is requested for this post id.
        activity.setRefreshing(isVisible);
        requestResponseReceiver.createRequest("http://app.backend.example/AppServer/feed?pageType=scribblepost&returnType=json&value="+wallPostId);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Returns true for the two menu entries handled here; any other item is passed to the base
        // class.
        if (item.getItemId() == R.id.fragment_wallentry_menu_external) {
            // Launch in external browser
            HiveCoreFragment.launchExternalLink("http://wall.club.example/Event/Club_Wall/" + wallPostId, "" + wallPostId, "WallEntry", getActivity());

        } else if (item.getItemId() == R.id.fragment_wallentry_menu_share) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.Base_V7_Theme_AppCompat_Light_Dialog);

            // Items are chosen by position: index 0 is the Twitter entry with its icon span and
            // index 1 the system share, so reordering this array changes which branch runs.
            CharSequence[] shareOptions = new CharSequence[]{
                new SpannableString(UtilityFunctions.textImageSpanLeft(R.drawable.twitter, "Twitter", "Twitter", context)),
                    new SpannableString("Other")
            };

            builder.setTitle("Share")
                    .setItems(shareOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Method called when item is selected.
                            if (which == 0) {
                                // Twitter option, so need to show Twitter post dialog.
                                if(UtilityFunctions.checkTwitterSub(context)) {
                                    // Reached only when checkTwitterSub returns true; otherwise
                                    // tapping Twitter just closes the list.
                                    ComposeTweetDialogFragment dialogFragment = new ComposeTweetDialogFragment();
                                    Bundle args = new Bundle();
                                    args.putString("title", "Share");
                                    args.putString("content", "http://wall.club.example/Event/Club_Wall/" + wallPostId);
                                    // The compose dialog is pre-filled with the post's web link as
                                    // content and an empty id.
                                    args.putString("id", "");
                                    args.putString("type", "tweet");
                                    args.putString("selectionPosition", "start");
                                    dialogFragment.setArguments(args);
                                    // context is the activity captured in onCreate, so the host
                                    // must be an AbstractAppContainerActivity for this cast to
                                    // succeed.
                                    dialogFragment.show(((AbstractAppContainerActivity) context).getSupportFragmentManager(), "compose-tweet");
                                }
                            } else if (which == 1) {
                                //It is other option, so it must be android default share.
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                // The subject is the app's name followed by " App", and the body
                                // is the post's web link.
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " App");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://wall.club.example/Event/Club_Wall/" + wallPostId);
                                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_wallentry_menu, menu);
        // Both action icons are tinted to the action bar text colour after inflation, so the menu
        // must contain both item ids or findItem returns null.
        changeExternalColor(menu.findItem(R.id.fragment_wallentry_menu_external).getIcon(), menu.findItem(R.id.fragment_wallentry_menu_external));
        changeExternalColor(menu.findItem(R.id.fragment_wallentry_menu_share).getIcon(), menu.findItem(R.id.fragment_wallentry_menu_share));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start and stop entries are logged in pairs around onResume and onPause, each tagged with
        // the post id.
        HiveCoreLogEntry.log("View", "Started", "WallEntry", wallPostId + "", getActivity(), "YOUR_HIVECORE_APP_ID");

        // Registered on each resume so that refresh responses broadcast under this action reach
        // the receiver.
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "WallEntry", wallPostId + "", getActivity(), "YOUR_HIVECORE_APP_ID");
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        Animation slide = null;
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Hiding the header only once the slide ends keeps it drawn while it moves out of
            // view.
            @Override
            public void onAnimationEnd(Animation animation) {
                titleLayout.setVisibility(View.GONE);
            }
        };

        super.onConfigurationChanged(newConfig);

        // With a header 120 px tall, landscape moves both views from +120 to -120 over 500 ms and
        // then hides the header; portrait first makes the header visible, then moves from -120 to
        // 0. The end listener is attached only in landscape, so portrait leaves the header shown.
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
            slide = new TranslateAnimation(0,0,titleLayout.getHeight(),-titleLayout.getHeight());
            slide.setAnimationListener(listener);
        }else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
            slide = new TranslateAnimation(0,0,-titleLayout.getHeight(),0);
        }

        slide.setDuration(500);
        // setFillBefore applies the starting offset before the animation begins, so the views do
        // not flash at their resting position.
        slide.setFillBefore(true);
        slide.setInterpolator(new LinearInterpolator());
        // One animation instance is started on both views so the header and the web view move in
        // step.
        titleLayout.startAnimation(slide);
        webView.startAnimation(slide);
    }

    /**
     * Serves as the content source for the page's bridge; the header refresh is posted to the
     * handler, so the returned string does not wait for it.
     */
    @Override
    public String getContentAsJson() {
        if(entry!=null) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Date
                        date.setText(DateConversionFunctions.wallHumanFriendlyDate((Long)entry.getProperty("created")));

                        // Image
                        try {
                            Attachment attachment = entry.getCurrentRevision().getAttachment("image");
                            InputStream inputStream = attachment.getContent();
                            avatar.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                            inputStream.close();
                        }catch (Exception e) {
                            // Default avatar
                            avatar.setImageResource(R.drawable.ic_launcher);
                        }

                        // Author
                        author.setText((String)entry.getProperty("author"));

                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }catch(Exception e) {
                Timber.e(TAG,"Error processing wall entry json for display",e);
            }
        }

        // Returns the document's content property as currently stored.
        return (String)entry.getProperty("content");
    }

    @Override
    public String setTitle() {
        return "Wall Post";
    }

    /**
     * SRC_ATOP keeps the icon's own transparency and paints its visible pixels in the action bar
     * text colour before the icon is set back on the item.
     */
    private void changeExternalColor(Drawable drawable, MenuItem item) {
        int color = getResources().getColor(R.color.actionBarTextColour);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        item.setIcon(drawable);
    }
}
