/*
 * Shows video highlights from a Couchbase live query in a RecyclerView and puts a subscription
 * check in front of playback. Each row is filled from a document's title, publish time, duration
 * and image URL. Tapping a row starts an asynchronous check keyed by the device installation id.
 * Only a passing check leads to resolving the stream addresses and then playing on a connected
 * cast device or in the local ExoPlayer activity. Every other outcome shows a dialog or toast.
 */
package uk.co.tallevel.common.view.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.couchbase.lite.Document;
import com.couchbase.lite.LiveQuery;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import timber.log.Timber;

import org.acra.util.Installation;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.LiveQueryRecyclerAdapter;
import uk.co.tallevel.common.net.LazyLoader;
import uk.co.tallevel.common.net.mpp.AsyncCheckSubscription;
import uk.co.tallevel.common.view.player.exoplayer.VideoExoActivity;
import uk.co.tallevel.common.view.player.mpp.StreamAsyncVideo;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;

/**
 * The live query supplies the rows through the parent adapter. The class also acts as a click
 * listener that forwards card taps to an optional external listener.
 */
public class VideoHighlightsCouchAdapter extends LiveQueryRecyclerAdapter<VideoHighlightsCouchAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Used to inflate rows, load images, show dialogs and start activities, so it has to be an
     * activity context for the dialogs and the account navigation to work.
     */
    private Context context;

    private LazyLoader poolExecutor;

    private OnItemClickListener onItemClickListener;

    public VideoHighlightsCouchAdapter(Context context, LazyLoader poolExecutor, LiveQuery liveQuery) {
        super(context, liveQuery);
        this.poolExecutor = poolExecutor;
        this.context = context;
    }

    @Override
    public VideoHighlightsCouchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row gets its layout params, but the row is not attached
        // because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_videohighlights_list_row, viewGroup, false);
        return new VideoHighlightsCouchAdapter.ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // Only the card view is handled, and its tag must hold the row position as an Integer or
        // the cast fails. With no listener set, the click is ignored.
        if (view.getId() == R.id.fragment_videohighlights_card) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view,(Integer)view.getTag());
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fragment_videohighlights_list_row_title)
        TextView row_title;

        @Bind(R.id.fragment_videohighlights_list_row_length)
        TextView row_length;

        @Bind(R.id.fragment_videohighlights_list_row_date)
        TextView row_date;

        @Bind(R.id.fragment_videohighlights_list_row_image)
        ImageView image;

        @Bind(R.id.fragment_videohighlights_layout)
        LinearLayout layout;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Any failure while filling the row, such as a missing property unboxed to a primitive or
        // a property of an unexpected type, is logged and the remaining steps are skipped. A
        // recycled row can therefore keep the text, image or click handler of the item it showed
        // before.
        try {
            final VideoHighlightsCouchAdapter.ViewHolder holder = (VideoHighlightsCouchAdapter.ViewHolder)viewHolder;

            final Document entry = (Document) getItem(position);

            holder.row_title.setText((String) entry.getProperty("title"));
            // publishedAtEpoch has to be a Long and duration an Integer, because a null is unboxed
            // for the helpers and throws.
            holder.row_date.setText(getDateString((Long) entry.getProperty("publishedAtEpoch")));
            holder.row_length.setText(getLengthInMin((Integer) entry.getProperty("duration")));

            // Glide shows the placeholder until the image at imageURL arrives, and replaces any
            // earlier request made on the same ImageView.
            Glide.with(context)
                    .load(entry.getProperty("imageURL"))
                    .placeholder(R.drawable.news_placeholder)
                    .into(holder.image);
            // A new listener is set on every bind so the tap refers to this row's document and not
            // to one the holder showed earlier.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSubscription(entry);
                }
            });
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static String getDateString(long milli) {
        return DateConversionFunctions.videoHumanFriendlyDate(milli);
    }

    private static String getLengthInMin(int sec) {
        return DateConversionFunctions.videoHumanFriendlyLength(sec);
    }

    /**
     * Starts the subscription check for this device's installation id. Only the success callback
     * goes on to playback; each of the others explains the problem to the user.
     */
    private void checkSubscription(final Document entry) {
        new AsyncCheckSubscription(context, Installation.id(context), new AsyncCheckSubscription.Callback() {
            @Override
            public void success(String url) {
                openVideoPlayer(entry);
            }

            // An expired subscription offers a Renew button that opens the renewal web page
            // through an ACTION_VIEW intent.
            @Override
            public void invalidSubscription(String url) {
                new AlertDialog.Builder(context)
                        .setMessage("Sorry your subscription has expired. ")
                        .setPositiveButton("Renew", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.fanvideo.example/"));
                                context.startActivity(i);
                            }
                        })
                        .setNeutralButton("Cancel", null)
                        .show();
            }

            // Both the bad login case and the unlinked account case send the user to the account
            // page to fix or link their details.
            @Override
            public void invalidLogin() {
                new AlertDialog.Builder(context)
                        .setMessage("Sorry your login details are incorrect!")
                        .setPositiveButton("Fix Login", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAccountPage();
                            }
                        })
                        .setNeutralButton("Cancel", null)
                        .show();
            }

            @Override
            public void noInternet() {
                new AlertDialog.Builder(context)
                        .setMessage("Sorry unable to check account, please check your internet connection")
                        .setNeutralButton("OK", null)
                        .show();
            }

            // The cancelled outcome is treated as having no linked account.
            @Override
            public void cancelled() {
                new AlertDialog.Builder(context)
                        .setTitle("No Account")
                        .setMessage("Sorry you have not yet linked your Club TV account")
                        .setPositiveButton("Link Account", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAccountPage();
                            }
                        })
                        .setNeutralButton("Cancel", null)
                        .show();
            }
        }).execute();
    }

    /**
     * This navigation assumes the context is an AbstractAppContainerActivity; any other context
     * throws ClassCastException here.
     */
    private void openAccountPage() {
        ((AbstractAppContainerActivity)context).switchFragmentView(AppSpecificVariables.ACCOUNT_PAGE.getName());
    }

    /**
     * Resolves the document's videoURL into a SMIL address and an MP4 address in the background,
     * then picks which player receives them.
     */
    private void openVideoPlayer(final Document entry) {

        final String url = (String)entry.getProperty("videoURL");
        final String title = (String)entry.getProperty("title");
        final String description = (String)entry.getProperty("body");
        final String image = (String)entry.getProperty("imageURL");

        new StreamAsyncVideo(context, url, new StreamAsyncVideo.Callback() {
            // A cast device gets only the MP4 address, sent as a buffered stream, while the local
            // player receives both addresses.
            @Override
            public void success(String smil, String mp4) {

                // Get the VideoCastManager
                VideoCastManager manager = VideoCastManager.getInstance();

                // Check that the user is connected
                if (manager.isConnected()) {

                    // Everything is good, set the meta data
                    MediaMetadata metadata = new MediaMetadata();
                    // The title and body become the cast title and subtitle, and imageURL becomes
                    // the artwork shown on the receiver.
                    metadata.putString(MediaMetadata.KEY_TITLE, title);
                    metadata.putString(MediaMetadata.KEY_SUBTITLE, description);
                    metadata.addImage(new WebImage(Uri.parse(image)));

                    // Get the MediaInfo for playing the video (stream type 1 = buffered)
                    MediaInfo castMediaInfo = new MediaInfo.Builder(mp4)
                            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                            .setContentType("video/mp4").setMetadata(metadata).build();

                    // Opens the cast controller screen and starts playback at position 0 with
                    // autoplay on.
                    manager.startVideoCastControllerActivity(context, castMediaInfo, 0, true);

                } else {
                    // Not connected to a cast, so open directly
                    Bundle bundle = new Bundle();
                    // The SMIL address goes under the key url, not smil, and the MP4 under mp4, so
                    // renaming these keys changes what the player activity receives.
                    bundle.putString("url",smil);
                    bundle.putString("mp4",mp4);
                    Intent intent = new Intent(context,VideoExoActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }

            @Override
            public void failed() {
                // A resolution failure only shows a long toast and nothing is retried
                // automatically.
                Toast.makeText(context,"There was a problem loading the video. Please try again.",Toast.LENGTH_LONG).show();
            }
        }).execute();
    }
}
