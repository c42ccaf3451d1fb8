/*
 * Process-wide wrapper around a Google Analytics tracker that sends screen views and events. Each
 * hit carries custom dimension 1, set to whether a DTN manager service's sticky status broadcast
 * reports it running. The single instance is created on the first get() and configured once in the
 * private constructor. It reads the application through AbstractApplication.get(), so it must not
 * be requested before the application's onCreate has run.
 */
package uk.co.tallevel.common.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.co.tallevel.common.activities.AbstractApplication;

public class GATracker {

    /**
     * volatile so the unlocked check in get() sees a fully constructed instance.
     */
    private static volatile GATracker instance = null;
    private Tracker tracker;

    public static GATracker get() {

        // Unlocked fast path; on null, getSync checks again under the class lock, so two racing
        // first callers still end up sharing one instance.
        if(instance == null) {
            instance = getSync();
        }

        return instance;
    }

    private static synchronized GATracker getSync(){

        if (instance == null){
            instance = new GATracker();
        }

        return instance;
    }

    private Context context;

    private GATracker(){
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(AbstractApplication.get());

        analytics.setDryRun(false);
        // Queued hits are dispatched every 120 seconds.
        analytics.setLocalDispatchPeriod(120);
        analytics.setAppOptOut(false);
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.setAnonymizeIp(false);
        tracker.enableAutoActivityTracking(true);
        tracker.setAppName("Hornets Hive");

        // Kept for the sticky-broadcast lookups in dtnRunning; throws NullPointerException if the
        // application instance is not yet set.
        context = AbstractApplication.get().getApplicationContext();
    }

    public void logView(String view, String dimension){
        // The screen name is set on the tracker itself, so it also accompanies later hits,
        // including events, until the next logView.
        tracker.setScreenName(view);
        // Dimension 2 is added only for non-empty text; for example, logView("Home") passes "" and
        // sends only dimension 1.
        if(dimension != null && !dimension.isEmpty()) {
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(2, dimension)
                    .setCustomDimension(1, dtnRunning())
                    .build());
        }else{
            tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1,dtnRunning()).build());
        }
    }

    public void logEvent(String category,String action){
        logEvent(category,action,null);
    }

    public void logEvent(String category,String action,String label){

        // A null label sends the event without one; logEvent(category, action) takes this path.
        if(label == null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCustomDimension(1, dtnRunning())
                    .setCategory(category).setAction(action)
                    .build());
        }else{
            tracker.send(new HitBuilders.EventBuilder()
                    .setCustomDimension(1, dtnRunning())
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    public void logView(String view){
        logView(view,"");
    }

    private String dtnRunning() {
        // get DTN running status
        IntentFilter dtnManagerStatusFilter = new IntentFilter("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.ACTION_DTN_MANAGER_STATUS");
        // With a null receiver nothing is registered; the call just returns the last sticky
        // broadcast for the action, or null if none has been sent.
        Intent dtnManagerStatusIntent = context.registerReceiver(null, dtnManagerStatusFilter);
        // No sticky intent, or one without the state extra, counts as not running and gives "OFF";
        // the status is re-read on every hit.
        boolean isDtnRunning = (dtnManagerStatusIntent != null) &&
                dtnManagerStatusIntent.getBooleanExtra("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.EXTRA_DTN_MANAGER_STATE", false);

        return isDtnRunning ? "ON" : "OFF";
    }
}
