/*
 * Builds the side-menu entry for the bus timetable. The Builder collects bus stops in the order
 * they are added and wraps the list with Parceler into a Bundle under BUS_STOPS_BUNDLE_KEY. The
 * constructor hands NavigationItem that Bundle, a bus icon, the menu label and BusPagerFragment as
 * the screen to open.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.os.Bundle;

import com.joanzapata.iconify.fonts.MaterialIcons;

import java.util.ArrayList;

import org.parceler.Parcels;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.common.view.travel.bus.model.BusStop;
import uk.co.tallevel.fli.clubapp.R;

public class BusNavigationItem extends NavigationItem {

    /**
     * BusPagerFragment reads the stop list back under this same key, in both its arguments and its
     * saved state, so both sides must agree on it.
     */
    public static final String BUS_STOPS_BUNDLE_KEY = "busStops";

    public BusNavigationItem(Builder builder) {
        super(R.string.bus_timetable_nav_item_name,
                new NavigationItemImage(MaterialIcons.md_directions_bus),
                BusPagerFragment.class,
                builder.getBundle());
    }

    public static final class Builder {
        private ArrayList<BusStop> busStops = new ArrayList<>();

        public Builder addBusStop(BusStop stop) {
            busStops.add(stop);
            return this;
        }

        public BusNavigationItem build() {
            return new BusNavigationItem(this);
        }

        /**
         * Makes a new Bundle on each call. A builder with no stops still yields a Bundle that
         * holds an empty list, not a missing key.
         */
        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            bundle.putParcelable(BUS_STOPS_BUNDLE_KEY, Parcels.wrap(busStops));

            return bundle;
        }
    }
}
