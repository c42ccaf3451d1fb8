/*
 * Supplies the club pager with two pages, Fixtures and then Results. Each page is a PagerConfig
 * that pairs a feed URL, a tab title and a fragment class, and the list is handed to
 * GenericAdapter as soon as the adapter is constructed.
 */
package uk.co.tallevel.common.view.club.overview;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import uk.co.tallevel.common.view.club.matches.fixtures.FixturesFragment;
import uk.co.tallevel.common.view.club.matches.results.ResultsFragment;
import uk.co.tallevel.common.view.common.pager.GenericAdapter;
import uk.co.tallevel.common.view.common.pager.PagerConfig;
import uk.co.tallevel.fli.clubapp.R;

public class OverviewClubPagerAdapter extends GenericAdapter {

    private Context context;
    private String id;

    public OverviewClubPagerAdapter(String id, Context context, FragmentManager fm){
        super(fm);
        this.id = id;
        this.context = context;
        // The configs are built inside the constructor, so id and context must be assigned before
        // getUrls runs.
        setPagerConfigs(getUrls());
    }

    private ArrayList<PagerConfig> getUrls(){
        ArrayList<PagerConfig> urls = new ArrayList<>();
        // Each feed URL is the string resource followed directly by the team id, with no separator
        // added.
        urls.add(new PagerConfig(context.getString(R.string.feed_fixtures) + id, "Fixtures", FixturesFragment.class));
        urls.add(new PagerConfig(context.getString(R.string.feed_results) + id, "Results", ResultsFragment.class));
        return urls;
    }
}
