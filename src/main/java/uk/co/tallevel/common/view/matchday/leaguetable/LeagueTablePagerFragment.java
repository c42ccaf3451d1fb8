/*
 * Hosts the league tables as swipeable tabs. The adapter and page change logger are created once
 * in onCreate. Each onCreateView then inflates a tab layout and view pager, connects them to the
 * adapter and logger, and nests that view inside the base fragment's container. The logger is
 * paused and resumed along with the fragment.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.PageChangeLogger;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.R;

public class LeagueTablePagerFragment extends SimpleFragment{

    private LeagueTablePagerAdapter adapter;

    private PageChangeLogger pageChangeLogger;

    @Bind(R.id.viewPagerGeneric)
    ViewPager viewPager;

    @Bind(R.id.tabLayoutGeneric)
    TabLayout tabLayout;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages are fragments nested inside this one, so they are managed by the child fragment
        // manager.
        adapter = new LeagueTablePagerAdapter(getChildFragmentManager());
        pageChangeLogger = new PageChangeLogger(adapter, "League Tables",
                getActivity().getApplicationContext(), snowplowTracker);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View commonView = super.onCreateView(inflater, container, savedInstanceState);
        // This assigns the inherited view field rather than a local, so the base class can see the
        // inflated tab layout.
        view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
        ButterKnife.bind(this, view);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeLogger);
        // Tabs are built from the pager's adapter, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The base view must contain this container id. Otherwise findViewById returns null and
        // addView throws.
        ViewGroup contentLayout = (ViewGroup) commonView.findViewById(R.id.fragment_basefragment_layout_container);
        contentLayout.addView(view);

        return commonView;
    }

    @Override
    public void onPause() {
        super.onPause();
        pageChangeLogger.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageChangeLogger.onResume();
    }

    @Override
    public String setTitle(){
        // The title comes from the same string resource as the menu entry's name.
        return getString(R.string.league_table_nav_item_name);
    }

}
