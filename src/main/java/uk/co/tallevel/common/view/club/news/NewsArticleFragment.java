/*
 * Shows one news article that is stored as a local Couchbase Lite document. The header shows an
 * image taken from the document's attachments. The title sits in a collapsing toolbar, with the
 * publish date below it. The body is rendered by a bundled HTML page in a WebView, which reaches
 * back into the fragment through the "DigitalStadium" JavaScript interface and getContentAsJson.
 * The document id and the article URL come from the arguments on first creation and from saved
 * state after recreation. The document is loaded in onCreate, so entry and newsEntryId exist
 * before onCreateView uses them. A change listener on the document makes the page reload its data,
 * and the menu toolbar opens the URL externally or shares it.
 */
package uk.co.tallevel.common.view.club.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.Document;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

import timber.log.Timber;

import java.io.InputStream;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.db.Database;
import uk.co.tallevel.common.view.common.WebViewLogClient;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.javascript.JSContentsInterface;
import uk.co.tallevel.common.view.common.javascript.JavascriptRequest;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.common.widgets.MenuToolbar;
import uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class NewsArticleFragment extends HiveCoreFragment implements JSContentsInterface, MenuToolbar.ItemClickListener {
    /**
     * The local document behind the article, read for its title, image attachments, publish date
     * and content.
     */
    private Document entry;
    @Bind(R.id.fragment_newsarticle_webview) WebView webView;
    /**
     * The "newsArticleID" property, used in the feed URL, as the analytics extra and in the view
     * start/stop log entries.
     */
    private String newsEntryId;
    /**
     * The article link that is opened externally, tweeted or sent through the share chooser. It is
     * kept across recreation through saved state.
     */
    private String url;
    private String documentId;

    @Bind(R.id.parallaxImage) ImageView mImageView;
    @Bind(R.id.parallaxToolbar) Toolbar mToolbar;
    @Bind(R.id.parallaxCollapsingLayout) CollapsingToolbarLayout parallaxCollapsingLayout;
    @Bind(R.id.fragment_newsarticle_MenuToolbar) MenuToolbar menuToolbar;
    @Bind(R.id.fragment_newsarticle_fab) FloatingActionButton fab;
    @Bind(R.id.fragment_newsarticle_date) TextView date;
    /**
     * Attachment streams are held in fields, but each one is opened, decoded and closed within a
     * single block.
     */
    private InputStream primaryImg;
    private InputStream secondaryImg;
    private String titleText;
    /**
     * Kept so that onDestroy can remove the exact listener that was added.
     */
    private Document.ChangeListener changeListener;

    /**
     * Saves under the same "id" and "url" keys that onCreate reads, so a recreated fragment
     * reopens the same document.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", documentId);
        outState.putString("url", url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values must come from the arguments, because there is no saved
        // state yet.
        if (savedInstanceState == null) {
            this.documentId = getArguments().getString("id");
            this.url = getArguments().getString("url");
        } else {
            this.documentId = savedInstanceState.getString("id");
            this.url = savedInstanceState.getString("url");
        }

        setHasOptionsMenu(true);

        Database db = AbstractApplication.get().getDatabase();

        this.entry = db.getDocument(documentId);

        this.newsEntryId = (String)entry.getProperty("newsArticleID");
        analyticsExtra = newsEntryId;

        // The receiver is still needed even though it discards responses. It is handed to the
        // JavaScript bridge, registered in onResume, and used by submitRefreshRequest.
        this.requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void responseReceived(String response, long lastModified, long requestTime){
                // Content is read from the local document instead
            }
        };

        this.entry = db.getDocument(documentId);
        // Views are touched only inside the posted Runnable. getData() makes the page fetch
        // content again through getContentAsJson. The listener is removed in onDestroy.
        entry.addChangeListener(changeListener = new Document.ChangeListener() {
            @Override
            public void changed(Document.ChangeEvent event) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl("javascript:getData();\n");
                        AbstractAppContainerActivity act = getAppActivity();
                        if (act!=null) {
                            act.setDone(3, isVisible);
                        }
                    }
                });
            }
        });
    }

    /**
     * The base class builds an outer container view. The article layout is inflated into
     * this.view, bound, and then added into that container. The returned view is the outer one,
     * not this.view.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.view = inflater.inflate(R.layout.fragment_newsarticle, container, false);
        ButterKnife.bind(this, this.view);

        // handling navigation click
        Drawable upArrow =  new IconDrawable(getContext(), MaterialIcons.md_arrow_back).colorRes(R.color.actionBarTextColour).actionBarSize();
        mToolbar.setNavigationIcon(upArrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation pops this fragment off the back stack at once.
                getFragmentManager().popBackStackImmediate();
            }
        });

        menuToolbar.setClickListener(this);
        menuToolbar.attachFab(fab);

        parallaxCollapsingLayout.setCollapsedTitleTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        parallaxCollapsingLayout.setExpandedTitleTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // The header image height is derived from the screen height with a fraction of 0.45, so it
        // scales with the device.
        mImageView.getLayoutParams().height = UtilityFunctions.screenHeightPx(getContext(), 0.45f);


        // setTransitionName exists only from API 21. The name includes the document id, so each
        // article's header has its own transition name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { mImageView.setTransitionName("NEWS_CARD_TRANSITION" + documentId); }

        // The image falls back from the "hiResImage" attachment to "image" and then to a
        // placeholder drawable. A missing attachment or a read error throws, and the empty catch
        // leaves the stream null so the next option is tried.
        try {
            primaryImg = entry.getCurrentRevision().getAttachment("hiResImage").getContent();
        } catch (Exception e){
        }
        if (primaryImg==null) {
            try {
                secondaryImg = entry.getCurrentRevision().getAttachment("image").getContent();
            } catch (Exception e) {
            }
            if (secondaryImg==null){
                mImageView.setImageResource(R.drawable.news_placeholder);
            } else {
                mImageView.setImageBitmap(BitmapFactory.decodeStream(secondaryImg));
            }
        } else {
            mImageView.setImageBitmap(BitmapFactory.decodeStream(primaryImg));
        }
        // Both streams are closed only after decoding, and an error while closing is ignored.
        try {
            if (primaryImg!=null) primaryImg.close();
            if (secondaryImg!=null) secondaryImg.close();
        } catch (Exception e) {
        }

        // Assumes "publishDate" is stored as a Long. Any other number type would fail this cast.
        date.setText(DateConversionFunctions.newsHumanFriendlyDate((Long)entry.getProperty("publishDate")));

        webView.setWebViewClient(new WebViewLogClient(getActivity(), webView, "NewsArticle", R.id.fragment_newsarticle_webview));
        // JavaScript must be enabled for the bundled page's script to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // The interface is added before loadUrl because a WebView exposes a newly added interface
        // only to pages loaded after it is added.
        webView.addJavascriptInterface(new JavascriptRequest(requestResponseReceiver, "http://feeds.newsfeed.example/sapient/v2/news/article?id="+newsEntryId, this), "DigitalStadium");
        webView.loadUrl("file:///android_asset/www/news.html");

        ((ViewGroup)view.findViewById(R.id.fragment_basefragment_layout_container)).addView(this.view);


        return view;
    }



    @Override
    public long getUpdateRate() {
        return 0;
    }

    /**
     * Shows the refresh indicator and requests the article from the feed URL. The receiver throws
     * the response text away, so this request does not change the display directly.
     */
    @Override
    protected void submitRefreshRequest() {
        this.getAppActivity().setRefreshing(isVisible);
        this.requestResponseReceiver.createRequest("http://feeds.newsfeed.example/sapient/v2/news/article?id="+newsEntryId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity's action bar stays hidden while this fragment is active, because the
        // fragment supplies its own toolbar. onDestroy shows it again.
        this.getAppActivity().getSupportActionBar().hide();

        // The "Started" entry here pairs with the "Stopped" entry that onPause logs for the same
        // article id.
        HiveCoreLogEntry.log("View", "Started", "NewsArticle", ""+newsEntryId, getActivity(), "YOUR_AGENT_ID");
        this.localBroadcastManager.registerReceiver(requestResponseReceiver,new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later document changes from posting work to views that no
        // longer exist.
        entry.removeChangeListener(changeListener);
        this.getAppActivity().getSupportActionBar().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "NewsArticle", ""+newsEntryId, getActivity(), "YOUR_AGENT_ID");
    }

    /**
     * Returns the document's raw "content" string, or null when there is no entry. As a side
     * effect it refreshes the title and header image. Those view updates go through handler.post,
     * so the method can be called from a non-UI thread such as the WebView's JavaScript bridge.
     */
    @Override
    public String getContentAsJson() {
        String content = null;
        if (this.entry!=null) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        titleText = (String)entry.getProperty("title");
                        parallaxCollapsingLayout.setTitle(titleText);
                        try {
                            primaryImg = entry.getCurrentRevision().getAttachment("hiResImage").getContent();
                        } catch (Exception e){
                        }
                        if (primaryImg==null) {
                            try {
                                secondaryImg = entry.getCurrentRevision().getAttachment("image").getContent();
                            } catch (Exception e) {
                            }
                            if (secondaryImg==null){
                                mImageView.setImageResource(R.drawable.news_placeholder);
                            } else {
                                mImageView.setImageBitmap(BitmapFactory.decodeStream(secondaryImg));
                            }
                        } else {
                            mImageView.setImageBitmap(BitmapFactory.decodeStream(primaryImg));
                        }
                        try {
                            if (primaryImg!=null) primaryImg.close();
                            if (secondaryImg!=null) secondaryImg.close();
                        } catch (Exception e) {
                        }

                        webView.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Error processing article entry json for display");
            }
            // The content is read straight away rather than after the posted Runnable runs, so the
            // return value does not wait on the UI update.
            content = (String)this.entry.getProperty("content");
        }
        return content;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override public void onItemClick(MenuItem item) {
        // Opens the saved article URL outside the app, passing the article id and "NewsArticle" as
        // labels.
        if (item.getItemId() == R.id.fragment_newsarticle_menu_external) {
            launchExternalLink(this.url, ""+newsEntryId, "NewsArticle", getActivity());
        } else if (item.getItemId() == R.id.fragment_newsarticle_menu_share) {
            new AlertDialog.Builder(getActivity(), R.style.Base_V7_Theme_AppCompat_Light_Dialog);
            // The option order sets the click indexes: 0 is Twitter and 1 is Other.
            CharSequence[] options = new CharSequence[2];
            options[0] = new SpannableString(UtilityFunctions.textImageSpanLeft(R.drawable.twitter, "Twitter", "Twitter", getContext()));
            options[1] = new SpannableString("Other");

            new AlertDialog.Builder(getActivity(), R.style.Base_V7_Theme_AppCompat_Light_Dialog)
                    .setTitle("Share")
                    .setItems(options, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // The compose dialog opens only if checkTwitterSub passes;
                                // otherwise choosing Twitter does nothing.
                                if (UtilityFunctions.checkTwitterSub(getActivity())) {
                                    ComposeTweetDialogFragment composeTweetFragment = new ComposeTweetDialogFragment();
                                    Bundle arguments = new Bundle();
                                    arguments.putString("title", "Share");
                                    // The tweet is prefilled with the article URL, with an empty
                                    // id and the cursor at the start.
                                    arguments.putString("content", url);
                                    arguments.putString("id", "");
                                    arguments.putString("type", "tweet");
                                    arguments.putString("selectionPosition", "start");
                                    composeTweetFragment.setArguments(arguments);
                                    composeTweetFragment.show(getActivity().getSupportFragmentManager(), "compose-tweet");
                                }
                            } else if (which == 1) {
                                // Sends plain text through the system chooser, with the app name
                                // as the subject and the URL as the body.
                                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT,getActivity().getResources().getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_TEXT, url);
                                getActivity().startActivity(Intent.createChooser(intent,"Share via"));
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            }
    }
    @Override public void onItemLongClick(MenuItem item) {}
}
