package uk.co.tallevel.common.view.common.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One tab per PagerConfig, in list order; each page title is the config title. Subclasses pass
 * their configs to setPagerConfigs from their constructor.
 */
public class GenericAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PagerConfig> pagerConfigs = new ArrayList<>();

    public GenericAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Holds the caller's list, not a copy, and refreshes the pages.
     */
    protected void setPagerConfigs(ArrayList<PagerConfig> pagerConfigs) {
        this.pagerConfigs = pagerConfigs;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call through the page class's static newInstance(url),
        // which is also where each page marks itself as a tab.
        PagerConfig config = pagerConfigs.get(position);
        try {
            return (Fragment) config.getFragmentClass().getMethod("newInstance", String.class).invoke(null, config.getUrl());
        } catch (Exception e) {
            throw new RuntimeException("Cannot create page " + config.getFragmentClass().getName(), e);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagerConfigs.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return pagerConfigs.size();
    }
}
