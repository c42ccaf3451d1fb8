/*
 * Shows a set of tube stations as swipeable pages under a row of tabs. onCreate rebuilds the
 * station list from the saved state or, on first creation, from the arguments. It then builds the
 * pager adapter and a page-change logger, so onCreateView can wire them in. onCreateView inflates
 * the pager layout and connects the pager, tabs and logger. It then adds that layout to the
 * container of the base fragment's own view. Pause and resume are passed on to the logger so it
 * can follow the fragment's lifecycle.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.parceler.Parcels;

import uk.co.tallevel.common.view.common.PageChangeLogger;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.R;

public class TubePagerFragment extends SimpleFragment {

    @Bind(R.id.viewPagerGeneric)
    ViewPager viewPager;
    @Bind(R.id.tabLayoutGeneric)
    TabLayout tabLayout;

    private TubePagerAdapter adapter;
    private PageChangeLogger pageChangeLogger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments; both carry the stations under the same key, because
        // onSaveInstanceState copies it across.
        Bundle b = (savedInstanceState != null) ? savedInstanceState : getArguments();
        ArrayList stations = Parcels.unwrap(b.getParcelable(TubeNavigationItem.TUBE_STATIONS_BUNDLE_KEY));
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        adapter = new TubePagerAdapter(getChildFragmentManager(), stations);
        // snowplowTracker is inherited from SimpleFragment; the logger is handed the adapter so it
        // can relate page changes to pages.
        pageChangeLogger = new PageChangeLogger(adapter, TubePagerFragment.class.getSimpleName(), getActivity().getApplicationContext(), snowplowTracker);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate when the fragment is recreated.
        outState.putParcelable(TubeNavigationItem.TUBE_STATIONS_BUNDLE_KEY,
                getArguments().getParcelable(TubeNavigationItem.TUBE_STATIONS_BUNDLE_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching, because it is added by hand to the base layout's container
        // below; view is a field inherited from the base class.
        view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
        ButterKnife.bind(this, view);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeLogger);

        // Runs after setAdapter, so the tab strip can build its tabs from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        ViewGroup fragmentListContainer = (ViewGroup) retView.findViewById(R.id.fragment_basefragment_layout_container);
        fragmentListContainer.addView(view);

        return retView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded after the base pause so the logger sees the same lifecycle as the fragment.
        pageChangeLogger.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageChangeLogger.onResume();
    }

    @Override
    public String setTitle() {
        return getString(R.string.tube_nav_item_name);
    }

}
