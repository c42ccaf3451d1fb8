/*
 * Feeds the bus tab pager with one page per stop, titled with the stop's name. Each page is a
 * BusTimetableListFragment built for that stop. Being a FragmentStatePagerAdapter, it may destroy
 * off-screen pages and recreate them through getItem.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import uk.co.tallevel.common.view.travel.bus.model.BusStop;

public class BusPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BusStop> busStops;

    public BusPagerAdapter(FragmentManager fm, ArrayList<BusStop> busStops) {
        super(fm);
        this.busStops = busStops;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the stop list directly, so it must be below getCount().
        return BusTimetableListFragment.newInstance(busStops.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return busStops.get(position).getName();
    }

    @Override
    public int getCount() {
        return busStops.size();
    }
}
