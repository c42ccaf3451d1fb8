/*
 * Hosts the tabbed live-scores screen. onCreate builds the pager adapter and a page-change logger
 * once per fragment instance. onCreateView inflates the tab-and-pager layout into the base
 * fragment's container and wires the adapter, the logger and the tabs together. Pause and resume
 * are forwarded to the logger.
 */
package uk.co.tallevel.common.view.matchday.livescores;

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

public class LiveScoresFragment extends SimpleFragment {

    private LiveScoresPagerAdapter adapter;
    private PageChangeLogger pageChangeLogger;

    @Bind(R.id.viewPagerGeneric)
    ViewPager viewPager;
    @Bind(R.id.tabLayoutGeneric)
    TabLayout tabLayout;

    @Override
    public String setTitle() {
        return getString(R.string.live_scores_nav_item_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so the same adapter is reused when the view
        // is recreated. The child fragment manager is used because each page is a nested fragment.
        adapter = new LiveScoresPagerAdapter(getChildFragmentManager());

        pageChangeLogger = new PageChangeLogger(adapter, "Live Scores", getActivity().getApplicationContext(), snowplowTracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Assigns the inherited view field. The layout is inflated without attaching, then added
        // to the base layout's container by hand.
        view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
        ButterKnife.bind(this, view);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeLogger);
        // Runs after setAdapter so the tabs can be built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        ((ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the logger's paused state in step with the fragment's lifecycle.
        pageChangeLogger.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageChangeLogger.onResume();
    }
}
