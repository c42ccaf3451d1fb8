/*
 * Makes one TrainTimetableFragment page per TrainStation, in list order, each given the station's
 * feed URL and name through its PagerConfig. An empty list gives no pages. The configs are handed
 * to GenericAdapter in a single setPagerConfigs call once all of them are built.
 */
package uk.co.tallevel.common.view.travel.train;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.common.view.travel.train.model.TrainStation;

public class TrainPagerAdapter extends GenericAdapter {

    public TrainPagerAdapter(FragmentManager fm, ArrayList<TrainStation> trainStations) {
        super(fm);

        ArrayList<PagerConfig> pagerConfigs = new ArrayList<PagerConfig>();

        for (TrainStation trainStation : trainStations) {

            PagerConfig pagerConfig = new PagerConfig(
                    trainStation.getFeedUrl(),
                    trainStation.getName(),
                    TrainTimetableFragment.class);

            pagerConfigs.add(pagerConfig);
        }

        setPagerConfigs(pagerConfigs);
    }
}
