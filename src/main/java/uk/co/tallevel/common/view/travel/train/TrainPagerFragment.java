/*
 * Shows one tab per page of a TrainPagerAdapter built from a parcelled station list, and a logger
 * follows the page changes. onCreate reads the list and builds the adapter and logger.
 * onCreateView must run after it, because it attaches both to the pager and links the tabs.
 * onSaveInstanceState copies the list from the arguments, so a recreated fragment finds it under
 * the same key. The logger is paused and resumed along with the fragment.
 */
package uk.co.tallevel.common.view.travel.train;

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

/**
 * Container fragment that pages through the train timetables of the given stations
 */
public class TrainPagerFragment extends SimpleFragment{
    @Bind(R.id.viewPagerGeneric)
    ViewPager viewPager;
    @Bind(R.id.tabLayoutGeneric)
    TabLayout tabLayout;
    private PageChangeLogger pageChangeLogger;

    private TrainPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred and the arguments are used only on first creation; both hold
        // the list under the same key.
        Bundle bundle = savedInstanceState;
        if(bundle==null){
            bundle = getArguments();
        }

        ArrayList trainStations = Parcels.unwrap(bundle.getParcelable(TrainNavigationItem.TRAIN_STATIONS_BUNDLE_KEY));


        adapter = new TrainPagerAdapter(getChildFragmentManager(), trainStations);
        // The logger gets the adapter and this class's simple name, and becomes the pager's
        // page-change listener in onCreateView.
        pageChangeLogger = new PageChangeLogger(adapter, TrainPagerFragment.class.getSimpleName(), getActivity().getApplicationContext(), snowplowTracker);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate when the fragment is recreated.
        outState.putParcelable(TrainNavigationItem.TRAIN_STATIONS_BUNDLE_KEY,
                getArguments().getParcelable(TrainNavigationItem.TRAIN_STATIONS_BUNDLE_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view supplies the container that the inflated pager layout is added to below.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
        ButterKnife.bind(this, this.view);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener( pageChangeLogger);


        // Tabs are linked after the adapter is set, so they are built from its pages.
        tabLayout.setupWithViewPager(viewPager);

        //add the fragment layout to the view which contains the activity container
        ViewGroup frag = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        frag.addView(this.view);
        return v;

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
    public String setTitle() {
        return getString(R.string.rail_nav_item_name);
    }
}
