/*
 * Shows YouTube search results as rows with title, publish date and thumbnail, and opens a tapped
 * video in the standalone YouTube player. The fragment supplies the list through setSearchResults
 * and must call notifyDataSetChanged itself, because the setter does not. onCreateViewHolder
 * inflates a row and lets the ViewHolder bind its views. onBindViewHolder then fills that row from
 * the result at its position. The context is used for inflating, image loading and starting the
 * player, and it must be an Activity for the click handler's cast.
 */
package uk.co.tallevel.common.view.player.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.SearchResultSnippet;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.fli.clubapp.R;

class YouTubeRecyclerAdapter extends RecyclerView.Adapter<YouTubeRecyclerAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until the first response arrives; setSearchResults
     * replaces this reference rather than copying the list.
     */
    private List<SearchResult> searchResults;
    private Context context;

    YouTubeRecyclerAdapter(final Context newContext) {
        context = newContext;
        searchResults = new ArrayList<>();
    }

    /**
     * The list must not be null, since getItemCount calls size on it; the fragment only passes
     * non-null lists.
     */
    void setSearchResults(final List<SearchResult> newSearchResults) {
        searchResults = newSearchResults;
    }

    @Override
    public YouTubeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the row still gets
        // the parent's layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_videohighlights_list_row, parent, false);
        return new YouTubeRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(YouTubeRecyclerAdapter.ViewHolder holder, final int position) {
        final SearchResult searchResult = searchResults.get(position);
        final SearchResultSnippet searchResultSnippet = searchResult.getSnippet();
        holder.title.setText(searchResultSnippet.getTitle());
        Date date = null;
        // The pattern needs milliseconds and a literal trailing Z (UTC). A timestamp in any other
        // shape fails here. The error is logged and the date text is cleared for this row.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The publish time is turned into text and parsed back so that it can be passed on as
            // epoch milliseconds.
            date = sdf.parse(searchResultSnippet.getPublishedAt().toString());
            holder.date.setText(DateConversionFunctions.videoHumanFriendlyDate(date.getTime()));
        } catch (Exception e) {
            Timber.e(e, "Error parsing date");
            holder.date.setText("");
        }
        // Shows the placeholder while the high-resolution thumbnail loads; Picasso cancels any
        // earlier load into this recycled ImageView.
        Picasso.with(context).load(searchResultSnippet.getThumbnails().getHigh().getUrl()).placeholder(R.drawable.news_placeholder).into(holder.image);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs an Activity, which the fragment passes via getContext().
                // searchResult is captured final, so each row's listener opens the video of the
                // result bound at that time.
                final Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) context, context.getString(R.string.youtube_key), searchResult.getId().getVideoId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }

    /**
     * The fields are package-private so the binder class can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_videohighlights_layout)
        LinearLayout layout;
        @Bind(R.id.fragment_videohighlights_list_row_title)
        TextView title;
        @Bind(R.id.fragment_videohighlights_list_row_length)
        TextView length;
        @Bind(R.id.fragment_videohighlights_list_row_date)
        TextView date;
        @Bind(R.id.fragment_videohighlights_list_row_image)
        ImageView image;

        public ViewHolder(View v) {
            super(v);
            // Looks up the matching binder and fills the five annotated fields from this row view.
            ButterKnife.bind(this, v);
        }
    }
}
