/*
 * Shows live departures for one bus stop: a map zoomed to the stop with a marker on it, and a list
 * of departures refreshed from the stop's feed URL. newInstance stores the stop's URL and
 * position. onCreateView binds the views, runs the bus timetable component's inject, sets up the
 * list adapter and starts the map, which it requests asynchronously. onResume registers a receiver
 * for responses and posts the refresh runnable. Each response is parsed into departures that
 * replace the list's contents.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.service.travel.bus.BusTimetableResponseHandler;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.travel.bus.model.BusDeparture;
import uk.co.tallevel.common.view.travel.bus.model.BusStop;
import uk.co.tallevel.fli.clubapp.FliApplication;
import uk.co.tallevel.fli.clubapp.R;

/**
 * A simple fragment that lists all the bus numbers for
 * the given bus stop and their estimated time of arrivals (eta's).
 */
public class BusTimetableListFragment extends HiveCoreFragment implements OnMapReadyCallback {

    /**
     * Never assigned in this class, yet responseReceived uses it. It must therefore be filled by
     * the inject call in onCreateView before any response is handled.
     */
    BusTimetableResponseHandler responseHandler;
    /**
     * url and latLng are not private, so the Icepick injector can read and write them directly.
     * They are first set by newInstance.
     */
    String url;
    LatLng latLng;
    BusRecyclerAdapter adapter;


    @Bind(R.id.fragment_bustimes_list) public RecyclerView mRecyclerView;
    @Bind(R.id.fragment_bustimes_progress) public ProgressBar progressBar;
    @Bind(R.id.fragment_bustimes_map) public MapView mapView;

    private GoogleMap map;

    public static BusTimetableListFragment newInstance(BusStop stop) {
        BusTimetableListFragment fragment = new BusTimetableListFragment();
        fragment.isTab = true;
        fragment.setUrl(stop.getFeedUrl());
        fragment.setLatLng(stop.getLatLng());
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_bustimes_list, container, false);
        ButterKnife.bind(this, view);
        FliApplication.application.getBusTimetableComponent().inject(this); //FLI application-specific stuff

        // The RecyclerView's own size does not depend on its contents, so it can skip a full
        // layout pass when the data changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BusRecyclerAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        // Initialises the maps library so that CameraUpdateFactory can be used in onMapReady.
        MapsInitializer.initialize(getActivity());

        if (savedInstanceState != null) {
            mapView.onCreate(null);
        } else {
            mapView.onCreate(savedInstanceState);
        }
        setUpMapIfNeeded();

        // When the superclass returns no view, the inner layout is not nested anywhere and null is
        // returned.
        if (v != null) { // Nest the inflated layout in the base fragment container
            ViewGroup baseFragmentContainer = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
            baseFragmentContainer.addView(view);
        }
        return v;
    }

    /**
     * Required for google maps stuff
     */
    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its host's lifecycle calls forwarded: onCreate in onCreateView, then
        // onResume, onPause and onDestroy in the matching methods here.
        mapView.onResume();
        // A new receiver is built on each resume and registered before the refresh runnable is
        // posted. submitRefreshRequest calls createRequest on this receiver, so it must exist
        // first.
        initRequestResponceReceiver();
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    protected void submitRefreshRequest() {
        // Each refresh requests this stop's feed URL. The reply comes back through
        // responseReceived in the receiver built below.
        requestResponseReceiver.createRequest(url);
    }

    @Override
    public long getUpdateRate() {
        // The refresh interval is read from an integer resource rather than fixed in code.
        return getResources().getInteger(R.integer.bus_timetable_update_rate);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        // Zoom the map in to the bus stop
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Float.parseFloat(getString(R.string.bus_timetable_map_zoom_factor))));

        // Add a marker for the bus stop
        this.map.addMarker(new MarkerOptions().position(latLng));
    }

    /**
     * Requests the map asynchronously; onMapReady() is called once it is available.
     */
    private void setUpMapIfNeeded() {
        mapView.getMapAsync(this);
    }

    @Override
    public String setTitle() {
        // Returns null. Each page's label comes from BusPagerAdapter.getPageTitle instead.
        return null;
    }

    /**
     * Builds an anonymous receiver. Its createRequest also tells the host activity to show
     * refreshing whenever this page is visible. Its responseReceived parses the reply and updates
     * the views.
     */
    private void initRequestResponceReceiver(){
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String responseString, long timeAgo, final long timeToNext) {
                // The views are changed inside the posted Runnable, so the updates run on the
                // handler's thread rather than the thread of the response callback.
                handler.post(new Runnable() { // TODO: see if this is necessary - just forced placement on UI thread
                    @Override
                    public void run() {
                        ArrayList<BusDeparture> busesList = responseHandler.handleResponse(responseString);
                        // addAll replaces the previous departures, so each response is a full
                        // snapshot. The progress bar is then hidden and the list shown.
                        adapter.addAll(busesList);
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        AbstractAppContainerActivity appActivity = getAppActivity();
                        // getAppActivity can return null by the time the posted Runnable runs. In
                        // that case only the status update is skipped, and the lines above still
                        // update this fragment's views.
                        if (appActivity != null) {
                            appActivity.setDone(3, isVisible, timeToNext);
                        }
                    }
                });
            }
        };
    }
}
