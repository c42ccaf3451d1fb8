/*
 * Holds a bus stop's display name, feed URL and map position. Instances come either from the
 * no-argument constructor plus setters or field access, or from the Builder. The Builder's build
 * copies the three collected values through the setters.
 */
package uk.co.tallevel.common.view.travel.bus.model;

import com.google.android.gms.maps.model.LatLng;

public class BusStop {

    /**
     * These fields are package-private so the Parcel wrapper in this package can read and write
     * them directly.
     */
    String name;
    String feedUrl;
    LatLng latLng;

    /*
     * This constructor is needed for the Parceler lib
     */
    public BusStop() {
    }

    private BusStop(Builder builder) {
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
         * Each call makes a new BusStop from the current values, and any value never set stays
         * null.
         */
        public BusStop build() {
            return new BusStop(this);
        }
    }
}
