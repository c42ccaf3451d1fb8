/*
 * Shows news documents from a Couchbase Lite live query as cards in a RecyclerView, each with
 * title, teaser, publish date, an image, and share and open actions. onCreateViewHolder inflates
 * the row layout and the ViewHolder binds its views. onBindViewHolder reads the document at the
 * position and wires click handlers that capture that document's id and article URL. Images come
 * from a hiResImage attachment, else from an image attachment or a placeholder; when the hi-res
 * copy is missing and dtnRunning() is false, the LazyLoader fetches it and stores it back on the
 * document as a new revision.
 */
package uk.co.tallevel.common.view.club.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.UnsavedRevision;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.db.LiveQueryRecyclerAdapter;
import uk.co.tallevel.common.net.LazyLoader;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;

public class NewsCouchAdapter extends LiveQueryRecyclerAdapter<NewsCouchAdapter.ViewHolder> {

    private Context context;
    /**
     * Reassigned on every bind, so it holds whichever document was bound last; the handlers
     * created in onBindViewHolder use final copies of its values instead of this field.
     */
    private Document entry;
    private HiveCoreFragment fragment;
    /**
     * Runs the background image downloads; it is supplied by the owning fragment and used by every
     * row of this adapter.
     */
    private LazyLoader poolExecutor;

    /**
     * The live query and fragment go to LiveQueryRecyclerAdapter; the fragment is also kept so its
     * shared-element return transition can be set when a card opens an article.
     */
    public NewsCouchAdapter(Context context, LazyLoader poolExecutor, LiveQuery liveQuery, HiveCoreFragment fragment)
    {
        super(context, liveQuery, fragment);
        this.poolExecutor = poolExecutor;
        this.context = context;
        this.fragment=fragment;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself; viewType is passed on
     * but the holder ignores it.
     */
    @Override
    public NewsCouchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_newslist_row, parent, false);
        // create ViewHolder
        return new NewsCouchAdapter.ViewHolder(v, viewType);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolderCast, int position) {

        try {
            final ViewHolder viewHolder = (ViewHolder) viewHolderCast;

            entry = (Document) getItem(position);
            // Captured as a final local so the share, download and card handlers keep this row's
            // id after entry moves on to another position.
            final String tempId = entry.getId();

            viewHolder.row_title.setText((String) entry.getProperty("title"));
            viewHolder.row_title.setBackgroundColor(context.getResources().getColor(R.color.black));
            // Drawable alpha runs from 0 to 255, so 96 gives a black band about 38 percent opaque
            // behind the title.
            viewHolder.row_title.getBackground().setAlpha(96);

            final String articleURL = (String) entry.getProperty("articleURL");
            final String newsArticleId = (String) entry.getProperty("newsArticleID");
            viewHolder.row_teaser.setText((String) entry.getProperty("teaser"));
            // publishDate must hold a Long; any other type throws here, so the image and click
            // handlers below are not set for this row.
            viewHolder.row_date.setText(DateConversionFunctions.newsHumanFriendlyDate((Long) entry.getProperty("publishDate")));

            viewHolder.row_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, R.style.Base_V7_Theme_AppCompat_Light_Dialog);

                    // Item order matters: the dialog callback maps index 0 to the Twitter compose
                    // dialog and index 1 to the system share chooser.
                    CharSequence[] sharelist = new CharSequence[2];
                    sharelist[0] = new SpannableString(UtilityFunctions.textImageSpanLeft(R.drawable.twitter, "Twitter", "Twitter", NewsCouchAdapter.this.context));
                    sharelist[1] = new SpannableString("Other");

                    builder.setTitle("Share")
                            .setItems(sharelist, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which == 0)
                                    {
                                        // When checkTwitterSub returns false, choosing Twitter
                                        // does nothing beyond closing the list.
                                        if (UtilityFunctions.checkTwitterSub(context)) {

                                            ComposeTweetDialogFragment newsDialog = new ComposeTweetDialogFragment();
                                            Bundle bundle = new Bundle();

                                            bundle.putString("title", "Share");
                                            bundle.putString("content", articleURL);
                                            bundle.putString("id", "");
                                            bundle.putString("type", "tweet");
                                            bundle.putString("selectionPosition", "start");

                                            newsDialog.setArguments(bundle);
                                            // The context must be an AbstractAppContainerActivity;
                                            // this cast runs at click time, outside the bind's
                                            // catch block.
                                            newsDialog.show(((AbstractAppContainerActivity)context).getSupportFragmentManager(),"compose-tweet");
                                        }
                                    }
                                    else if(which == 1)
                                    {
                                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        // The subject is the app name followed by " App", and the
                                        // article URL alone is sent as the body text.
                                        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " App");
                                        intent.putExtra(Intent.EXTRA_TEXT, articleURL); //add intent extra
                                        context.startActivity(Intent.createChooser(intent, "Share via"));
                                    }
                                }
                                    })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
            });

            InputStream attachmentStream = null;

            try {
                // A missing attachment or any failure while opening it is caught and leaves the
                // stream null, which sends control to the fallback branch.
                attachmentStream = entry.getCurrentRevision().getAttachment("hiResImage").getContent();
            } catch (Exception e){
                //no attachment found in the document
            }

            if (attachmentStream != null) {
                viewHolder.image.setImageBitmap(BitmapFactory.decodeStream(attachmentStream));
                // Once a hi-res attachment exists, this branch is taken on each bind of the
                // document and no download is started.
                attachmentStream.close();
            } else {

                // check if a low res image preview exists
                InputStream lowResStream = null;
                try {
                    lowResStream = entry.getCurrentRevision().getAttachment("image").getContent();
                } catch (Exception e){
                    //no attachment found in the document
                }

                if (lowResStream == null) {
                    // With neither attachment, the row shows the bundled placeholder image.
                    viewHolder.image.setImageResource(R.drawable.news_placeholder);
                } else {
                    viewHolder.image.setImageBitmap(BitmapFactory.decodeStream(lowResStream));
                    lowResStream.close();
                }

                //If we are online download the full size image to replace the thumb
                if(!dtnRunning()) {
                    // The URL is read from the document now, while entry still refers to this row;
                    // the callback later reopens the document by tempId rather than using entry,
                    // which may point at another row by the time the download finishes.
                    poolExecutor.load((String) entry.getProperty("hiResImgURL"), new LazyLoader.LazyCallBack() {
                        @Override
                        public void finished(byte[] imageData) {

                            try {

                                Document document = AbstractApplication.get().getDatabase().getDocument(tempId);
                                UnsavedRevision revision = document.createRevision();

                                // Saving a new revision with the hiResImage attachment means later
                                // binds of this document take the first branch above. A
                                // CouchbaseLiteException is swallowed, which leaves the document
                                // without the hi-res copy.
                                revision.setAttachment("hiResImage", "image/jpg", new ByteArrayInputStream(imageData));
                                revision.save();
                            } catch (CouchbaseLiteException e) {

                            }
                        }
                    });
                }
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // The transition name includes the document id so each card's image has its own
                // name, and the identical string is passed to addSharedElement when the card is
                // clicked.
                viewHolder.image.setTransitionName("NEWS_CARD_TRANSITION" + tempId);
            }

            viewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", tempId);
                    bundle.putString("url", articleURL);

                    // Both branches open NewsArticleFragment with the same id and url bundle;
                    // below Lollipop, switchToSubView is used because shared-element transitions
                    // need API 21.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        // The single inflated transition is set as this fragment's return
                        // transition and as the new fragment's enter transition, so the image
                        // animates both ways while the article replaces the container.
                        Fragment newFragment = Fragment.instantiate(context,NewsArticleFragment.class.getName(),bundle);
                        Transition changeTransform = TransitionInflater.from(context).
                                inflateTransition(R.transition.change_image_transform);
                        fragment.setSharedElementReturnTransition(changeTransform);
                        newFragment.setSharedElementEnterTransition(changeTransform);

                        ((AbstractAppContainerActivity)context).getSupportFragmentManager().
                                beginTransaction().
                                replace(R.id.fragment_container, newFragment).
                                addToBackStack("transaction").
                                addSharedElement(viewHolder.image, "NEWS_CARD_TRANSITION" + tempId).
                                commit();
                    }
                    else
                    {
                        ((AbstractAppContainerActivity)context).switchToSubView(NewsArticleFragment.class, bundle);
                    }

                }
            });

        } catch (Exception e) {
            // Any binding failure is reported to Timber.e and swallowed. The recycled row keeps
            // whatever was set before the failure.
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Registering a null receiver registers nothing and only returns the last sticky Intent for
     * the DTN manager status action, or null if there is none. The method returns false when no
     * such broadcast exists or it lacks the state extra; otherwise it returns the extra's boolean
     * value.
     */
    private boolean dtnRunning()
    {
        //Check if we are online or offline
        Intent stickyIntent = context.registerReceiver(null,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.ACTION_DTN_MANAGER_STATUS"));

        if(stickyIntent == null)
        {
            return false;
        }
        else
        {
            return stickyIntent.getBooleanExtra("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.EXTRA_DTN_MANAGER_STATE", false);
        }
    }

    // The ViewHolder class holds a reference the object needed to show the list. No findViewById here!
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by NewsCouchAdapter$ViewHolder$$ViewBinder when the constructor calls
         * ButterKnife.bind; package-private access lets that binder in the same package assign
         * them.
         */
        @Bind(R.id.fragment_newslist_row_title)
        TextView row_title;
        @Bind(R.id.fragment_newslist_row_teaser)
        TextView row_teaser;
        @Bind(R.id.fragment_newslist_row_time)
        TextView row_date;
        @Bind(R.id.fragment_newslist_row_image)
        ImageView image;
        @Bind(R.id.fragment_newslist_card)
        CardView card;
        @Bind(R.id.fragment_newslist_row_share)
        TextView row_share;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
