/*
 * Shows wall posts from a Couchbase Lite live query as rows in a RecyclerView, each with an
 * author, a date, teaser text, an image and a share control. onCreateViewHolder inflates the row
 * layout, and the ViewHolder binds its views through ButterKnife. onBindViewHolder then reads the
 * document at the given position and fills that row. Tapping share opens a dialog that offers
 * Twitter or a plain-text send intent, both carrying a link built from the post's postId; tapping
 * the row opens WallPostFragment with the document id. The context is cast to
 * AbstractAppContainerActivity for these actions, so it must be one.
 */
package uk.co.tallevel.common.view.social.wall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.Document;
import com.couchbase.lite.LiveQuery;

import java.io.InputStream;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.LiveQueryRecyclerAdapter;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;

public class WallCouchAdapter extends LiveQueryRecyclerAdapter<WallCouchAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Used to inflate rows, build the share dialog and start activities, and cast to
     * AbstractAppContainerActivity when the share or row actions run.
     */
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called. onClick checks for null, so clicks before
     * then are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public WallCouchAdapter (Context context, LiveQuery liveQuery, HiveCoreFragment hiveCoreFragment){
        super (context, liveQuery, hiveCoreFragment);
        this.context = context;
    }

    /**
     * Holds the views of one row. The fields are package-visible so that the view binder can
     * assign and clear them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fragment_walllist_layout) RelativeLayout layout;
        @Bind(R.id.fragment_walllist_row_author) TextView author;
        @Bind(R.id.fragment_walllist_row_teaser) TextView teaser;
        @Bind(R.id.fragment_walllist_row_time) TextView date;
        @Bind(R.id.fragment_walllist_row_image) ImageView image;
        @Bind(R.id.fragment_walllist_row_share) TextView share;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_walllist_row, parent, false);

        return new ViewHolder(itemView, viewType);
    }

    /**
     * Only reacts to views with the fragment_walllist_card id, and reads the clicked position from
     * the view's tag, which it expects to be an Integer.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_walllist_card) {
            if (onItemClickListener != null ) {
                onItemClickListener.onItemClick(v, (Integer)v.getTag());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View rootView, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvholder, int position) {
        // The item from LiveQueryRecyclerAdapter is cast to a Couchbase Document. It is final so
        // the click listeners created below can capture this entry.
        final Document entry = (Document)getItem(position);
        final ViewHolder holder = (ViewHolder) rvholder;

        // wallId is captured by the share dialog and becomes the last part of the shared post
        // link.
        final String wallId = (String) entry.getProperty("postId");
        holder.author.setText((String) entry.getProperty("author"));

        // Date format
        holder.date.setText(DateConversionFunctions.wallHumanFriendlyDate(((Long) entry.getProperty("created")).longValue()));

        // Check for image and add placeholder otherwise
        try{
            // A missing current revision, no attachment named image, or a read error all land in
            // the catch, which shows the launcher icon instead.
            InputStream stream = entry.getCurrentRevision().getAttachment("image").getContent();
            holder.image.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (Exception e){
            holder.image.setImageResource(R.drawable.ic_launcher);
        }

        // The teaser text comes from the document's taster property.
        String teaser = (String) entry.getProperty("taster");

        holder.teaser.setText(teaser);
        // A fresh listener is set on each bind, replacing the one left from the row's previous
        // position, so share always refers to this entry's wallId.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context, R.style.Base_V7_Theme_AppCompat_Light_Dialog);

                SpannableString twitterSS = new SpannableString(UtilityFunctions.textImageSpanLeft(R.drawable.twitter, "Twitter", "Twitter", context));
                // The item order fixes the which values below: 0 is Twitter and 1 is Other.
                CharSequence items[] = new CharSequence[] {twitterSS, new SpannableString("Other")};

                builder.setTitle("Share")
                        .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0){
                                // The compose dialog only opens when checkTwitterSub returns true;
                                // otherwise choosing Twitter does nothing further.
                                if (UtilityFunctions.checkTwitterSub(context)){
                                    ComposeTweetDialogFragment dialogFragment = new ComposeTweetDialogFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "Share");
                                    // The compose dialog receives the post link as its content,
                                    // and an empty id.
                                    bundle.putString("content", "http://wall.fanclub.example/Event/Club_Wall/" + wallId);
                                    bundle.putString("id", "");
                                    bundle.putString("type", "tweet");
                                    bundle.putString("selectionPosition", "start");
                                    dialogFragment.setArguments(bundle);
                                    // The dialog is shown through the activity's support fragment
                                    // manager under the tag compose-tweet.
                                    dialogFragment.show(((AbstractAppContainerActivity)context).getSupportFragmentManager(), "compose-tweet");
                                }
                            } else if (which == 1){
                                // Other sends the same link as plain text through the system
                                // chooser, with the app name followed by App as the subject.
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");

                                String shareBody = "http://wall.fanclub.example/Event/Club_Wall/" + wallId;
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + " App");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                AlertDialog dialog = builder.create();

                dialog.show();
            }
        });

        // A row tap switches to WallPostFragment, passing the Couchbase document id (not postId)
        // under the key id.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show wall event details page
                Bundle bundle = new Bundle();
                bundle.putString("id", entry.getId());
                ((AbstractAppContainerActivity)context).switchToSubView(WallPostFragment.class, bundle);
            }
        });
    }

    /**
     * Sets the callback used by onClick; passing null turns it off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
