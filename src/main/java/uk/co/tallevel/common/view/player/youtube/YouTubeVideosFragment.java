/*
 * Shows the latest videos of one YouTube channel in a pull-to-refresh list. The channel id comes
 * from the fragment arguments on first creation, where NavigationItem.Builder puts it, and goes
 * through the state saver on recreation. Each refresh builds a YouTube search query and runs it in
 * YouTubeRequestTask on a worker thread. The task posts the results on the default EventBus, and
 * onEvent passes them to YouTubeRecyclerAdapter and stops the spinner. onCreateView must run
 * before any event arrives, because it creates the views and the adapter that onEvent uses.
 */
package uk.co.tallevel.common.view.player.youtube;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.io.IOException;
import java.util.List;

import uk.co.tallevel.common.event.Event;
import uk.co.tallevel.common.view.common.AutofitRecyclerView;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.fli.clubapp.R;

public class YouTubeVideosFragment extends SimpleFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.fragment_videolist_list)
    AutofitRecyclerView recyclerView;

    private YouTubeRecyclerAdapter adapter;
    /**
     * Package-private so the state saver can read and write it; null if the arguments carry no
     * "channel" entry.
     */
    String channel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the arguments are not read, and channel is left to the saved-state
        // restore.
        if (null == savedInstanceState) {
            // getArguments must be non-null on first creation; NavigationItem always supplies a
            // bundle with this key.
            channel = getArguments().getString("channel");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base view from SimpleFragment is what gets returned, and this fragment's own layout
        // is placed inside it; view is a field of the base class.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_videolist_container, container, false);
        ButterKnife.bind(this, view);
        swipeLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);

        adapter = new YouTubeRecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Calling onRefresh directly does not show the indicator, so it is switched on by hand and
        // the first load starts as soon as the views exist.
        swipeLayout.setRefreshing(true);
        onRefresh();

        // This container must exist in the base layout, or addView throws a NullPointerException.
        final ViewGroup layoutContainer = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        layoutContainer.addView(view);

        return v;
    }

    @Override
    public String setTitle() {
        return "YouTube";
    }

    @Override
    public void onRefresh() {
        try {
            // The initializer does nothing, so requests carry only the API key set below.
            final YouTube.Builder youtubeBuilder = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException { }
            });

            // Asks for ids and snippets of videos only, from this channel, newest first. The
            // response is trimmed to the listed fields and capped at the youtube_max_videos
            // integer resource.
            final YouTube.Search.List search = youtubeBuilder.build().search().list("id,snippet")
                    .setKey(getString(R.string.youtube_key))
                    .setChannelId(channel)
                    .setOrder("date")
                    .setType("video")
                    .setFields("items(id/kind,id/videoId,snippet/title,snippet/publishedAt,snippet/thumbnails/high/url)")
                    .setMaxResults(Long.valueOf(getResources().getInteger(R.integer.youtube_max_videos)));
            // Each refresh starts its own task. Overlapping refreshes each post an event, and
            // whichever arrives last sets the list.
            new YouTubeRequestTask(search).execute();
        } catch (IOException e) {
            // A failure to build the query is only logged, and no task is started.
            timber.log.Timber.e(e, "YouTube request failed");
        }
    }

    /**
     * Called by the event bus by reflection, which is why it looks unused. A null list (a failed
     * request) only stops the indicator and keeps the results shown.
     */
    @SuppressWarnings("unused")
    public void onEvent(final YouTubeSearchResponseEvent event) {
        // new Handler() uses the looper of the thread that delivers the event. Events are posted
        // from onPostExecute, which runs on the main thread, so the update runs there, as a later
        // message.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                List<SearchResult> searchResultList = event.searchResultList;
                swipeLayout.setRefreshing(false);
                if (searchResultList != null) {
                    adapter.setSearchResults(searchResultList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Carries the result list from the task to onEvent; the list is null when the request failed.
     */
    private static class YouTubeSearchResponseEvent extends Event {
        private List<SearchResult> searchResultList;

        YouTubeSearchResponseEvent(final List<SearchResult> newSearchResultList) {
            searchResultList = newSearchResultList;
        }
    }

    /**
     * Static so it holds no reference to the fragment; it reports back only through the event bus.
     */
    private static class YouTubeRequestTask extends AsyncTask<Void, Void, SearchListResponse> {
        private YouTube.Search.List search;

        YouTubeRequestTask(final YouTube.Search.List newSearch) {
            search = newSearch;
        }

        @Override
        protected SearchListResponse doInBackground(final Void... nothing) {
            SearchListResponse searchListResponse = null;
            try {
                // An IOException is logged and gives null, and onPostExecute then posts a null list.
                searchListResponse = search.execute();
            } catch (IOException e) {
                timber.log.Timber.e(e, "YouTube request failed");
            }
            return searchListResponse;
        }

        @Override
        protected void onPostExecute(final SearchListResponse searchListResponse) {
            // The items list is passed on as it is; a null response becomes a null list.
            EventBus.getDefault().post(new YouTubeSearchResponseEvent(searchListResponse != null ? searchListResponse.getItems() : null));
        }
    }

    /**
     * Side-menu entry that opens this fragment with the chosen channel in its arguments.
     */
    public static class NavigationItem extends uk.co.tallevel.common.view.sidemenu.NavigationItem {
        /**
         * Must match the "channel" key that onCreate reads.
         */
        static final String CHANNEL_BUNDLE_KEY = "channel";

        public NavigationItem(final Builder builder) {
            super(R.string.youtube_nav_item_name, new NavigationItemImage(IoniconsIcons.ion_social_youtube), YouTubeVideosFragment.class, builder.getBundle());
        }

        public static final class Builder {
            private String channel;

            public Builder channel(final String newChannel) {
                channel = newChannel;
                return this;
            }

            public NavigationItem build() {
                return new NavigationItem(this);
            }

            /**
             * Builds a new bundle on each call; the channel is null if channel() was never called.
             */
            public Bundle getBundle() {
                final Bundle bundle = new Bundle();
                bundle.putString(CHANNEL_BUNDLE_KEY, channel);
                return bundle;
            }
        }
    }
}
