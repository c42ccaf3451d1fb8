/*
 * Shows traffic incidents around one TrafficLocation as map markers and a list. The location comes
 * from the fragment arguments, or from saved state after recreation, and the map centres on it
 * once ready. A broadcast receiver requests the location's feed URL; each response is parsed from
 * JSON into incidents on the handler, with one marker per incident and the list adapter filled.
 * The MapView is forwarded the fragment's create, resume, pause and destroy calls, and the list is
 * hidden in landscape.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import timber.log.Timber;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.parceler.Parcels;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.event.travel.traffic.TrafficIncidentSelectedEvent;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.travel.traffic.model.TrafficIncident;
import uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class TrafficFragment extends HiveCoreFragment implements
        OnMapReadyCallback {

    @Bind(R.id.fragment_traffic_list)
    public RecyclerView mRecyclerView;

    @Bind(R.id.fragment_traffic_map)
    MapView mapView;
    /**
     * This is null until onMapReady runs. addMarker and onEvent skip map work while it is null, so
     * incidents that arrive earlier get no markers.
     */
    private GoogleMap map;
    private TrafficLocation trafficLocation;

    @Override
    public String setTitle() {
        return getString(R.string.traffic_nav_item_name);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Saved state wins over the arguments because onSaveInstanceState stores the same key.
        // Both are read under TRAFFIC_LOCATION_BUNDLE_KEY.
        Bundle args = savedState == null ? getArguments() : savedState;
        trafficLocation = Parcels.unwrap(args
                .getParcelable(TrafficNavigationItem.TRAFFIC_LOCATION_BUNDLE_KEY));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate when the fragment is recreated.
        outState.putParcelable(TrafficNavigationItem.TRAFFIC_LOCATION_BUNDLE_KEY, Parcels.wrap(trafficLocation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        // The base view from HiveCoreFragment is what gets returned; this fragment's own layout is
        // added into its container below.
        View base = super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated without attaching because it is added to the base container by
        // hand later.
        view = inflater.inflate(R.layout.fragment_traffic, container, false);
        ButterKnife.bind(this, view);

        // Map support is initialised and the MapView created before getMapAsync is called in
        // setUpMapIfNeeded.
        MapsInitializer.initialize(getActivity());
        mapView.onCreate(savedInstanceState);

        setUpMapIfNeeded();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is final so the anonymous receiver below can add parsed incidents to it.
        final TrafficRecyclerAdapter adapter = new TrafficRecyclerAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                // The refresh state passed to the activity follows isVisible at the moment the
                // request is made.
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String response, final long responseTime,
                    final long expires) {
                // Parsing and view updates are posted to run on the handler rather than inside the
                // broadcast callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<TrafficIncident> incidents = deserialiseResponse(response);

                            // Each incident's point gives the marker position and its type picks
                            // the icon. Markers are added before the list is filled.
                            for (TrafficIncident i : incidents) {
                                addMarker(i.getPoint().getLatLng(), i.getDescription(), i.getType());
                            }

                            adapter.addAll(incidents);

                            AbstractAppContainerActivity activity = getAppActivity();
                            if (activity != null) {
                                activity.setDone(3, isVisible, expires);
                            }
                        } catch (Exception e) {
                            Timber.e(e, "Error processing Traffic json");
                        }
                    }
                });
            }
        };
        // Registering before posting the refresh means a response broadcast for that refresh can
        // find the receiver.
        localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        handler.post(refreshRunnable);

        // Applies the current orientation once at creation; later changes arrive through
        // onConfigurationChanged.
        hideShowList(getResources().getConfiguration().orientation);
        ViewGroup baseFragmentContainer = (ViewGroup) base.findViewById(R.id.fragment_basefragment_layout_container);
        baseFragmentContainer.addView(view);

        return base;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideShowList(newConfig.orientation);
    }

    private void setUpMapIfNeeded() {
        mapView.getMapAsync(this);
    }

    private void addMarker(LatLng location, String name, int type) {
        if (map != null) {
            MarkerOptions mo = new MarkerOptions()
                    .position(location)
                    .title(name);

            // Type 0 keeps the default marker, as used for the location itself. Other types take
            // the list's icon for that type, shrunk by resizeImage.
            if (type != 0) {
                mo.icon(BitmapDescriptorFactory.fromBitmap(resizeImage(TrafficRecyclerAdapter.getTypeImg(type))));
            }

            map.addMarker(mo);
        }
    }

    private Bitmap resizeImage(int resId) {
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(resId);
        Bitmap imageBitmap = bd.getBitmap();
        // Integer division keeps a quarter of each side, so a 100 by 80 pixel image becomes 25 by
        // 20.
        int newIconWidth = imageBitmap.getWidth() / 4;
        int newIconHeight = imageBitmap.getHeight() / 4;

        Bitmap scaledIcon = Bitmap.createScaledBitmap(imageBitmap, newIconWidth, newIconHeight,
                false);
        return scaledIcon;
    }

    @Override
    protected void submitRefreshRequest() {
        // Each refresh requests the feed URL of the location restored in onCreate.
        requestResponseReceiver.createRequest(trafficLocation.getFeedUrl());
    }

    @Override
    public long getUpdateRate() {
        return 60000L;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView only updates when the host forwards lifecycle calls, here resume and pause.
        mapView.onResume();
        HiveCoreLogEntry.log("View", "Started", "Traffic", "", getActivity(),
                "YOUR_APP_INSTANCE_ID");
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "Traffic", "", getActivity(),
                "YOUR_APP_INSTANCE_ID");
    }

    @Override
    public void onDestroy() {
        // The map is torn down before the superclass cleanup.
        mapView.onDestroy();
        super.onDestroy();
    }

    private void hideShowList(int orientation) {
        // Orientations other than landscape or portrait leave the list's visibility unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<TrafficIncident> deserialiseResponse(String response) {
        ArrayList<TrafficIncident> incidents = new ArrayList<>();

        try {
            Gson gson = new Gson();
            // The TypeToken carries the generic element type so Gson builds TrafficIncident
            // objects rather than plain maps.
            Type collectionType = new com.google.gson.reflect.TypeToken<ArrayList<TrafficIncident>>() {
            }.getType();
            incidents = gson.fromJson(response, collectionType);
        } catch (JsonSyntaxException e) {
            Timber.e(e, "Error processing incident json for display");
        }
        return incidents;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The camera is centred on the configured location at zoom 12, the same zoom onEvent uses.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(trafficLocation.getLatLng(), 12));
        map.setTrafficEnabled(true);
        // Type 0 gives the location itself the default marker.
        addMarker(trafficLocation.getLatLng(), trafficLocation.getName(), 0);
    }

    /**
     * Moves the camera to the selected incident's point; this does nothing until the map is ready.
     */
    public void onEvent(TrafficIncidentSelectedEvent event) {
        TrafficIncident incident = event.getIncident();
        if (map != null) {
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(incident.getPoint().getLatLng(), 12));
        }
    }

}
