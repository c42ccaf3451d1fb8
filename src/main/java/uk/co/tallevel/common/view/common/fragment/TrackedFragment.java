/*
 * Logs a screen view on every resume to GATracker, the snowplow tracker and Crashlytics. The
 * screen name comes from a static map, keyed by fragment simple class name, that is merged from
 * two XML resources and shared by all instances.
 */
package uk.co.tallevel.common.view.common.fragment;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

import uk.co.tallevel.common.analytics.GATracker;
import uk.co.tallevel.common.view.util.ResourceUtils;
import uk.co.tallevel.fli.clubapp.R;

public abstract class TrackedFragment extends BaseFragment {
    private static HashMap<String, String> logMap;

    private String viewName;
    protected String analyticsExtra;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs a Context, which exists here because onAttach has already run.
        initLogging();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after BaseFragment has set the title; a subclass sets analyticsExtra before this to
        // include it.
        logView(viewName, analyticsExtra);
    }

    protected void logView(String viewName, String analyticsExtra) {
        // A class with no map entry and no override has a null name and logs nothing.
        if (viewName != null) {
            if (analyticsExtra != null) {
                GATracker.get().logView(viewName, analyticsExtra);
            } else {
                GATracker.get().logView(viewName);
            }
            snowplowTracker.screenView(viewName);
            Crashlytics.log("Viewed " + viewName);
        }
    }

    private void initLogging() {
        // Built the first time any tracked fragment is created, then reused.
        if (logMap == null) {
            HashMap<String, String> newLogMap = new HashMap<>();
            HashMap<String, String> commonLogMap = ResourceUtils.getHashMapResource(getContext(), R.xml.common_logs);
            HashMap<String, String> clubLogMap = ResourceUtils.getHashMapResource(getContext(), R.xml.club_logs);
            newLogMap.putAll(commonLogMap);
            // Club entries go in second, so they override common entries with the same key.
            newLogMap.putAll(clubLogMap);
            logMap = newLogMap;
        }

        // For example, a subclass named NewsFragment looks up the key "NewsFragment".
        viewName = logMap.get(this.getClass().getSimpleName());
    }

    /**
     * Call after onCreate, since initLogging would overwrite it, and before onResume for it to
     * take effect.
     */
    protected void overrideViewName(String viewName) {
        this.viewName = viewName;
    }
}
