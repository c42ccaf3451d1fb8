/*
 * Builds the rail entry of the side menu: its name, its logo and TrainPagerFragment as the screen
 * it opens, with the chosen stations packed into that screen's arguments. Stations are added to a
 * Builder in order, and build hands the Builder's Bundle to the NavigationItem constructor.
 */
package uk.co.tallevel.common.view.travel.train;

import android.os.Bundle;

import java.util.ArrayList;

import org.parceler.Parcels;

import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.NavigationItemImage;
import uk.co.tallevel.common.view.travel.train.model.TrainStation;
import uk.co.tallevel.fli.clubapp.R;

public class TrainNavigationItem extends NavigationItem {

    public static final String TRAIN_STATIONS_BUNDLE_KEY = "trainStations";

    public TrainNavigationItem(Builder builder) {
        super(R.string.rail_nav_item_name, new NavigationItemImage(R.drawable.national_rail_logo), TrainPagerFragment.class, builder.getBundle());
    }

    public final static class Builder {

        /**
         * Keeps insertion order and allows the same station to be added twice.
         */
        private ArrayList<TrainStation> trainStations;

        public Builder() {
            this.trainStations = new ArrayList<>();
        }

        public Builder addTrainStation(TrainStation trainStation){
            trainStations.add(trainStation);
            return this;
        }

        public TrainNavigationItem build() {
            return new TrainNavigationItem(this);
        }

        public Bundle getBundle() {
            Bundle bundle = new Bundle();

            // Parcels.wrap lets the ArrayList of TrainStation travel as a Parcelable under
            // TRAIN_STATIONS_BUNDLE_KEY; each call makes a new Bundle.
            bundle.putParcelable(TrainNavigationItem.TRAIN_STATIONS_BUNDLE_KEY, Parcels.wrap(this.trainStations));

            return bundle;

        }

    }
}
