package uk.co.tallevel.common.view.travel.traffic.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where an incident is, filled from the traffic feed's point geometry: coordinates holds the
 * latitude and then the longitude. There are no setters, like TrafficIncident.
 */
public class TrafficPoint {

    private double[] coordinates;

    public LatLng getLatLng() {
        return new LatLng(coordinates[0], coordinates[1]);
    }
}
