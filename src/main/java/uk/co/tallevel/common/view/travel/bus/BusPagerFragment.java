/*
 * Hosts one tab per bus stop. onCreate reads the Parceler-wrapped stop list from the arguments, or
 * from the saved state when the fragment is recreated, and builds the pager adapter and a
 * PageChangeLogger around it. onCreateView inflates a tab layout and pager, links them, and nests
 * them inside the base fragment's container. onSaveInstanceState copies the wrapped list into the
 * saved state, and onPause and onResume pass through to the logger.
 */
package uk.co.tallevel.common.view.travel.bus;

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
import uk.co.tallevel.common.view.travel.bus.model.BusStop;
import uk.co.tallevel.fli.clubapp.R;

public class BusPagerFragment extends SimpleFragment {

    public static final String TAG = BusPagerFragment.class.getSimpleName();
    private BusPagerAdapter adapter;
    private PageChangeLogger pageChangeLogger;

    @Bind(R.id.viewPagerGeneric)
    ViewPager viewPager;
    @Bind(R.id.tabLayoutGeneric)
    TabLayout tabLayout;

    public BusPagerFragment() {
    }

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        Bundle bundle;
        // On first creation the list comes from the arguments set up by BusNavigationItem. After
        // recreation it comes from onSaveInstanceState below, which stores it under the same key.
        if (saveInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = saveInstanceState;
        }

        // Load the stops list from the bundle
        ArrayList<BusStop> stops = Parcels.unwrap(bundle.getParcelable(BusNavigationItem.BUS_STOPS_BUNDLE_KEY));

        // Uses the child fragment manager because the page fragments live inside this fragment.
        adapter = new BusPagerAdapter(getChildFragmentManager(), stops);

        // Must come after the adapter because the logger is given it. The tracker passed in is a
        // field inherited from the superclass.
        pageChangeLogger = new PageChangeLogger(adapter, BusPagerAdapter.class.getSimpleName(),
                getActivity().getApplicationContext(), snowplowTracker);

    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate when the fragment is recreated.
        outState.putParcelable(BusNavigationItem.BUS_STOPS_BUNDLE_KEY,
                getArguments().getParcelable(BusNavigationItem.BUS_STOPS_BUNDLE_KEY));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The superclass view v is what gets returned. This inner layout is kept in this.view and
        // added into v's container below.
        this.view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
        ButterKnife.bind(this, this.view);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeLogger);
        tabLayout.setupWithViewPager(viewPager);

        ViewGroup baseFragmentContainer = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        baseFragmentContainer.addView(this.view);

        return v;
    }

    public void onPause() {
        super.onPause();

        pageChangeLogger.onPause();
    }

    public void onResume() {
        super.onResume();

        pageChangeLogger.onResume();
    }

    @Override
    public String setTitle() {
        return getString(R.string.bus_timetable_nav_item_name);
    }
}
