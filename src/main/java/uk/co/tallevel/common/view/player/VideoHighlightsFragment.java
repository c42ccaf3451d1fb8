/*
 * Shows a pull-to-refresh grid of videos of one type, read from a live Couchbase query, and adds
 * an ad view around it. The list is refreshed over HTTP from url when the user pulls down, and on
 * resume when no refresh for that type has started in the last 24 hours. The stored videos change
 * and the live query updates the list. onCreate must run before onCreateView because the view
 * needs type and the loader. onResume registers the cast listener and onPause removes it, which
 * keeps the cast UI counter balanced. When a cast device appears, a one-time hint is shown on the
 * cast button.
 */
package uk.co.tallevel.common.view.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.LiveQuery;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.widgets.IntroductoryOverlay;

import icepick.State;

import timber.log.Timber;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.CouchVideo;
import uk.co.tallevel.common.net.LazyLoader;
import uk.co.tallevel.common.net.RestfulHttpRequest;
import uk.co.tallevel.common.view.common.AutofitRecyclerView;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class VideoHighlightsFragment extends HiveCoreFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * type selects which stored videos are queried and names the per-type last-refresh preference.
     * url is the feed address, and title is what setTitle returns. All three survive recreation
     * through saved state.
     */
    @State
    String type, url, title;

    private VideoCastManager videoCastManager;
    private VideoCastConsumer videoCastConsumer;
    private IntroductoryOverlay overlay;
    private MenuItem mediaRouteMenuItem;

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.fragment_videolist_list)
    AutofitRecyclerView videoList;
    /**
     * Handed to the list adapter and shut down in onDestroy.
     */
    private LazyLoader executorService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        executorService = new LazyLoader();

            // The arguments are read only on a fresh start; after recreation the three fields must
            // already hold their saved values.
            if(savedInstanceState == null){
                type = getArguments().getString("type");
                url = getArguments().getString("url");
                title = getArguments().getString("title");
            }

            // url is used with no null check, so either the arguments or the saved state must
            // supply it.
            if(url.contains("highlight")){
                overrideViewName("Video Highlights");
            }

        videoCastManager = VideoCastManager.getInstance();

        // Created once per fragment instance. It is attached in each onResume and detached in each
        // onPause.
        videoCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onFailed(int resourceId, int statusCode) {

                // A resourceId of 0 or less has no string to look up, so the log shows "Not
                // Available" in its place.
                Timber.e("Action failed, reason: %s, status code: %d", resourceId > 0 ? getString(resourceId) : "Not Available", statusCode);
            }

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
                                               boolean wasLaunched) {
                // Rebuilds the options menu so the cast button reflects the new connection state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDisconnected() {
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Timber.d("onConnectionSuspended() was called with cause: %s", cause);
            }

            @Override
            public void onConnectivityRecovered() {
                Timber.d("onConnectivityRecovered() was called");
            }

            @Override
            public void onCastAvailabilityChanged(boolean castPresent) {
                if (castPresent) {
                    showOverlay();
                }
            }
        };

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is what this method returns. The list layout inflated next is passed to
        // adPosition together with a container found inside that base view.
        View returnView = super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_videolist_container, container, false);
        // Binding must follow inflation, because swipeLayout and videoList are used immediately
        // after it.
        ButterKnife.bind(this, view);

        swipeLayout.setOnRefreshListener(this);

        /* Use recommended optimisations */
        videoList.setHasFixedSize(true);
        /* Sort out pull to refresh */
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while the first visible row's top is at or
                // below the list's top. A top of -40 px after scrolling disables it, and a top of
                // 0 enables it. An empty list counts as 0.
                int topRowVerticalPosition = (videoList == null || videoList.getChildCount() == 0) ? 0 : videoList.getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        /* Get the list of videos from couch, display them in a list */
        LiveQuery query = CouchVideo.getQuery(type).toLiveQuery();
        // The adapter receives the live query, so records written by CouchVideo.parseVideoList
        // appear without rebinding.
        VideoHighlightsCouchAdapter adapter = new VideoHighlightsCouchAdapter(getActivity(), executorService, query);
        videoList.setAdapter(adapter);

        /* Load the adView */
        ViewGroup vg = (ViewGroup) returnView.findViewById(R.id.fragment_basefragment_layout_container);
        adPosition(true, vg, view, getResources().getColor(R.color.cardGray));

        return returnView;
    }

    @Override
    public void onResume() {
        super.onResume();
        HiveCoreLogEntry.log("View", "Started", "PerformVideo", type, getActivity(), "APP_TOKEN_PLACEHOLDER");

        SharedPreferences settings = getActivity().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        // A default of 0 means the first visit for a type always triggers a refresh.
        long lastUpdate = settings.getLong("perform_player_firstLoad_" + type, 0);

        /* If it has been more than about 24hours from lastUpdate, refresh the feed */
        if (lastUpdate + 1000*60*60*24 < System.currentTimeMillis()){
            settings.edit().putLong("perform_player_firstLoad_" + type, System.currentTimeMillis()).apply();
            refreshView();
        }

        videoCastManager = VideoCastManager.getInstance();
        if (videoCastConsumer != null) {
            videoCastManager.addVideoCastConsumer(videoCastConsumer);
            videoCastManager.incrementUiCounter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /* Try and dispose of swipeLayout before Fragment.detach() gets called */
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.destroyDrawingCache();
            swipeLayout.clearAnimation();
        }

        HiveCoreLogEntry.log("View", "Stopped", "Videos", type, getActivity(), "APP_TOKEN_PLACEHOLDER");

        // This pairs with the increment and the registration in onResume.
        videoCastManager.decrementUiCounter();
        videoCastManager.removeVideoCastConsumer(videoCastConsumer);
    }

    /**
     * Performs a network request to get the video list, then passes that on to CouchVideo to
     * create CouchDB models from it
     */
    private void refreshView() {
        // Perform some network requests
        new AsyncTask<Void, Void, Boolean>(){

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the UI thread before the background work starts, so the
                // spinner appears right away.
                swipeLayout.setRefreshing(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = false;

                RestfulHttpRequest request = new RestfulHttpRequest(url);
                // Only a completed GET with status 200 is parsed. Any other outcome leaves the
                // stored videos untouched by this call and reports failure.
                if(request.doGET() && request.getCode() == 200){
                    CouchVideo.parseVideoList(request.getResult(), type);
                    success = true;
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // This runs on the UI thread and may fire after the fragment has left its
                // activity, hence the null check before using it.
                swipeLayout.setRefreshing(false);
                AbstractAppContainerActivity activity = getAppActivity();
                if(activity != null) {
                    activity.setDone(3, isVisible);
                    if(!success){
                        Toast.makeText(activity, "Unable to update, please check internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cast_player_menu, menu);
        // The returned item is kept so that showOverlay can anchor its hint to it. The boolean
        // resource hides the item when casting is switched off.
        mediaRouteMenuItem = videoCastManager.addMediaRouterButton(menu, R.id.media_route_menu_item);

        mediaRouteMenuItem.setVisible(getResources().getBoolean(R.bool.chromecast_enabled));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from shutdown is swallowed, and executorService then stays non-null.
        try {
            executorService.shutdown();
            executorService = null;
        } catch (Exception e){

        }
    }

    @Override
    protected void submitRefreshRequest() {

    }

    @Override
    public long getUpdateRate() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // Marks the activity as refreshing according to visibility, then starts the same network
        // refresh used in onResume.
        getAppActivity().setRefreshing(isVisible);
        refreshView();
    }

    @Override
    public String setTitle() {
        return title;
    }

    /**
     * Removes any overlay already shown, then after 1000 ms shows a single-time overlay on the
     * cast button, but only if the fragment is still attached and the button exists and is
     * visible. The Handler posts to the looper of the calling thread.
     */
    private void showOverlay() {
        if (overlay != null) {
            overlay.remove();
        }
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // These conditions are checked when the delay ends, because the fragment may have
                // been detached, or the menu item not yet created, by then.
                if (isAdded() && mediaRouteMenuItem != null && mediaRouteMenuItem.isVisible()) {
                    overlay = new IntroductoryOverlay.Builder(
                            getContext()).setMenuItem(mediaRouteMenuItem)
                            .setTitleText("Touch to cast videos to your TV")
                            .setSingleTime()
                            .setOnDismissed(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {

                                        @Override
                                        public void onOverlayDismissed() {
                                            // Clearing the reference means a later showOverlay
                                            // does not call remove on an overlay that has already
                                            // been dismissed.
                                            overlay = null;
                                        }
                                    })
                            .build();
                    overlay.show();
                }
            }
        }, 1000);
    }
}
