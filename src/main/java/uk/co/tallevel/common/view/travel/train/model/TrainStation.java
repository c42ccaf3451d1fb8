/*
 * Holds a station's two strings, set either through setters after the no-argument constructor or
 * all at once by Builder. Builder's build passes its values through those same setters.
 */
package uk.co.tallevel.common.view.travel.train.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Station as used by the train and tube pagers: a display name plus the feed URL its page loads.
 */
public class TrainStation {

    /**
     * Package-private because TrainStation$$Parcelable, in the same package, reads and writes
     * these fields directly. Making them private would break it.
     */
    String name;
    String feedUrl;

    public TrainStation() {
    }

    private TrainStation(Builder builder) {
        setName(builder.name);
        setFeedUrl(builder.feedUrl);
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

        /**
         * Any value not given to the builder comes out null on the station.
         */
        public TrainStation build() {
            return new TrainStation(this);
        }
    }
}
