/*
 * Describes the side-menu entry that opens TrafficFragment. Its title string, traffic icon and
 * fragment class are fixed, and the Builder supplies the TrafficLocation. The Builder wraps that
 * location with Parceler into a Bundle under TRAFFIC_LOCATION_BUNDLE_KEY, which TrafficFragment
 * unwraps in onCreate.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.os.Bundle;

import com.joanzapata.iconify.fonts.MaterialIcons;

import org.parceler.Parcels;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.common.view.travel.traffic.model.TrafficLocation;
import uk.co.tallevel.fli.clubapp.R;

public class TrafficNavigationItem extends NavigationItem {

    /**
     * This key is shared with TrafficFragment, which reads and saves the location under it.
     */
    public static final String TRAFFIC_LOCATION_BUNDLE_KEY = "trafficLocation";

    /**
     * The Builder is asked for its bundle here, so the location must be set before build is
     * called.
     */
    public TrafficNavigationItem(Builder builder) {
        super(R.string.traffic_nav_item_name, new NavigationItemImage(MaterialIcons.md_traffic),
                TrafficFragment.class, builder.getBundle());
    }

    public static final class Builder {

        private TrafficLocation trafficLocation;

        public Builder() {
        }

        public Builder location(TrafficLocation location) {
            this.trafficLocation = location;
            return this;
        }

        public TrafficNavigationItem build() {
            return new TrafficNavigationItem(this);
        }

        /**
         * Each call makes a new Bundle from whatever location is currently set on the Builder.
         */
        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            bundle.putParcelable(TRAFFIC_LOCATION_BUNDLE_KEY, Parcels.wrap(trafficLocation));
            return bundle;
        }
    }
}
