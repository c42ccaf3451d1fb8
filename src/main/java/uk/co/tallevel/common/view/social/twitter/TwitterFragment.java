/*
 * Shows Twitter timelines as tabs. onCreate builds the pager adapter by reflection from the
 * app-configured adapter class, then wraps it in a page-change logger. onCreateView inflates a tab
 * layout and view pager and connects them to that adapter and logger. It then nests them inside
 * the layout built by the parent fragment, so onCreate must have run first. The logger is told
 * when the fragment pauses and resumes.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import uk.co.tallevel.common.view.common.PageChangeLogger;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public class TwitterFragment extends SimpleFragment {

    private static final String TAG = TwitterFragment.class.getSimpleName();

    @Bind(R.id.viewPagerGeneric)
    ViewPager viewPager;
    @Bind(R.id.tabLayoutGeneric)
    TabLayout tabLayout;

    private TwitterPagerAdapter adapter;
    private PageChangeLogger pageChangeLogger;

    public TwitterFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The configured class must declare a constructor taking exactly (FragmentManager,
            // Context). The child fragment manager is passed because the pages live inside this
            // fragment.
            adapter = AppSpecificVariables.TWITTER_ADAPTER.getDeclaredConstructor(FragmentManager.class, Context.class).newInstance(getChildFragmentManager(), getActivity());
        } catch (Exception e) {
            // Any failure is only logged, so creation goes on with adapter left unassigned.
            Timber.e(TAG, "Exception creating Twitter adapter", e);
        }

        // The logger gets the adapter it reports on and the application context rather than the
        // activity.
        this.pageChangeLogger = new PageChangeLogger(adapter, "Twitter", getActivity().getApplicationContext(), snowplowTracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is built first, because the tab content inflated below is inserted
        // into its container and the parent view is what gets returned.
        View superView = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false, because it is added to the parent's container by hand
        // further down.
        view = inflater.inflate(R.layout.tablayout_viewpager, container, false);
        ButterKnife.bind(this, view);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeLogger);

        // Runs after the adapter is set, so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        ViewGroup baseFragmentLayout = (ViewGroup) superView.findViewById(R.id.fragment_basefragment_layout_container);
        baseFragmentLayout.addView(view);

        return superView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The logger's pause and resume follow the fragment's own lifecycle calls.
        pageChangeLogger.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageChangeLogger.onResume();
    }

    @Override
    public String setTitle() {
        return getString(R.string.twitter_nav_item_name);
    }
}
