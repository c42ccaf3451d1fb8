/*
 * Builds the side-menu entry for the tube screen. Builder collects TrainStation objects in the
 * order they are added and wraps the list with Parceler into a Bundle under
 * TUBE_STATIONS_BUNDLE_KEY. The item passes that Bundle, its name string, a subway icon and
 * TubePagerFragment as the screen class to NavigationItem's constructor.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.os.Bundle;

import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;

import org.parceler.Parcels;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.common.view.travel.train.model.TrainStation;
import uk.co.tallevel.fli.clubapp.R;

public class TubeNavigationItem extends NavigationItem {

    public static final String TUBE_STATIONS_BUNDLE_KEY = "tubeStations";

    public TubeNavigationItem(Builder builder) {
        super(R.string.tube_nav_item_name,
                new NavigationItemImage(IoniconsIcons.ion_android_subway),
                TubePagerFragment.class,
                builder.getBundle());
    }

    public static final class Builder {
        private ArrayList<TrainStation> tubeStations;

        public Builder() {
            tubeStations = new ArrayList<>();
        }

        public Builder addTubeStation(TrainStation trainStation) {
            tubeStations.add(trainStation);
            return this;
        }

        public TubeNavigationItem build() {
            return new TubeNavigationItem(this);
        }

        public Bundle getBundle() {
            // A new Bundle is made on each call; build calls this once, through the constructor.
            Bundle bundle = new Bundle();
            bundle.putParcelable(TUBE_STATIONS_BUNDLE_KEY, Parcels.wrap(tubeStations));
            return bundle;
        }
    }
}
