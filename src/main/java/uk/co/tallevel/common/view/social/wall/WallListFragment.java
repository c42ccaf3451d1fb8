package uk.co.tallevel.common.view.social.wall;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.LiveQuery;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.CouchWall;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * Wall screen that lists posts from a Couchbase live query and periodically asks the server for
 * fresh posts.
 */
public class WallListFragment extends HiveCoreFragment {


    private static final String TAG = WallListFragment.class.getName();

    /**
     * Refresh interval in milliseconds, here 30 seconds, returned by getUpdateRate.
     */
    public static final long WALL_UPDATE_RATE = 30000L;

    @Bind(R.id.fragment_walllist_list) RecyclerView wallList;

    private WallCouchAdapter wallAdapter;
    private LiveQuery liveQuery;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each response marks the refresh as done, using the time its request was made. This is
        // skipped when the fragment has no activity.
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void responseReceived(String response, long lastModified, long requestTime) {
                AbstractAppContainerActivity activity = WallListFragment.this.getAppActivity();
                if (activity != null) {
                    // The "up to date" strip shows for 3 seconds
                    activity.setDone(3, WallListFragment.this.isVisible, requestTime);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list layout is inflated separately and added into the base fragment's container. The
        // method returns the base view from super, not this.view.
        this.view = inflater.inflate(R.layout.fragment_walllist_container, container, false);

        ButterKnife.bind(this, this.view);

        // The list's size does not depend on adapter content, so RecyclerView can skip
        // re-measuring it.
        wallList.setHasFixedSize(true);
        liveQuery = CouchWall.getQuery().toLiveQuery();

        wallAdapter = new WallCouchAdapter(getActivity(), liveQuery, this);

        // Attach the adapter to the wallList
        wallList.setAdapter(wallAdapter);

        // Set layout manager to position the items
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        wallList.setLayoutManager(layoutManager);

        // Add the generated view to the container, and return the root
        ((ViewGroup) view.findViewById(R.id.fragment_basefragment_layout_container)).addView(this.view);

        return view;
    }

    /**
     * Log the view start, register the response receiver and trigger a refresh
     */
    @Override
    public void onResume() {
        super.onResume();

        HiveCoreLogEntry.log("View", "Started", "WallList", "", getActivity(), "YOUR_LOG_APP_ID");

        //start listener
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        // The receiver is registered before this first refresh is posted, so the response
        // broadcast can reach it.
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "WallList", "", getActivity(), "YOUR_LOG_APP_ID");
    }

    @Override
    public long getUpdateRate() {
        return WALL_UPDATE_RATE;
    }

    @Override
    protected void submitRefreshRequest() {
        // The refresh indicator follows the fragment's visibility, and the response arrives
        // through requestResponseReceiver.
        getAppActivity().setRefreshing(isVisible);
        requestResponseReceiver.createRequest("https://app.stadium.example/StadiumServer/bbc?pageType=scribble&value=club&returnType=json");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @return Section title that should be displayed in SideNav
     */
    @Override
    public String setTitle() {
        return getString(R.string.wall_nav_item_name);
    }
}
