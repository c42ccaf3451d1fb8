/*
 * Turns each TrainStation, in list order, into one pager page showing TubeTimetableFragment,
 * giving PagerConfig the station's feed URL and name. The resulting list is then handed to
 * GenericAdapter.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.common.view.travel.train.model.TrainStation;

public class TubePagerAdapter extends GenericAdapter {
    public TubePagerAdapter(FragmentManager fragmentManager, ArrayList<TrainStation> tubeStations) {
        super(fragmentManager);

        ArrayList<PagerConfig> pagerConfigs = new ArrayList<>();

        for(TrainStation tubeStation : tubeStations) {
            pagerConfigs.add(new PagerConfig(
                    tubeStation.getFeedUrl(),
                    tubeStation.getName(),
                    TubeTimetableFragment.class));
        }

        // An empty station list gives an empty config list.
        setPagerConfigs(pagerConfigs);
    }
}
