/*
 * Holds a traffic location's display name, feed URL and map coordinates. Instances come either
 * from the public no-argument constructor plus setters, or from Builder, whose build copies its
 * three values in through the setters. The fields are package-visible so the parcel wrapper in
 * this package can read and write them directly.
 */
package uk.co.tallevel.common.view.travel.traffic.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Model class for a traffic location
 */
public class TrafficLocation {

    String name;
    String feedUrl;
    LatLng latLng;

    /**
     * The parcel reader in this package creates instances with this constructor before filling the
     * fields.
     */
    public TrafficLocation() {
    }

    private TrafficLocation(Builder builder) {
        setName(builder.name);
        setFeedUrl(builder.feedUrl);
        setLatLng(builder.latLng);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }


    /**
     *  Builder class with a fluent interface for instantiation
     */
    public static final class Builder {
        private String name;
        private String feedUrl;
        private LatLng latLng;

        public Builder() {
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder feedUrl(String val) {
            feedUrl = val;
            return this;
        }

        public Builder latLng(LatLng val) {
            latLng = val;
            return this;
        }

        /**
         * Each call makes a new instance; any value never set on the builder stays null.
         */
        public TrafficLocation build() {
            return new TrafficLocation(this);
        }
    }
}
