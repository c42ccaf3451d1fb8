package uk.co.tallevel.common.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.analytics.g_2;
import com.google.android.gms.analytics.h_2;
import com.google.android.gms.analytics.k;

import uk.co.tallevel.common.activities.AbstractApplication;

/**
 * A single shared tracker, built on first use. AbstractApplication.onCreate must already have run,
 * since the constructor reads AbstractApplication.get().
 */
public class GATracker {

    private static GATracker instance = null;
    private k tracker;

    public static GATracker get() {

        if(instance == null) {
            instance = getSync();
        }

        return instance;
    }

    private static synchronized GATracker getSync(){

        // Checked again under the lock so that two threads passing the check in get() still build
        // only one tracker.
        if (instance == null){
            instance = new GATracker();
        }

        return instance;
    }

    private Context context;

    private GATracker(){
        g_2 analytics = g_2.a((Context) AbstractApplication.get());

        analytics.b(false);
        analytics.a(120);
        analytics.a(false);
        tracker = analytics.a("UA-00000000-0");
        tracker.c(true);
        tracker.b(false);
        tracker.d(false);
        tracker.a(true);
        tracker.b("Hornets Hive");

        context = AbstractApplication.get().getApplicationContext();
    }

    public void logView(String view, String dimension){
        tracker.a(view);
        // A null or empty dimension sends only custom dimension 1, the DTN status. Otherwise the
        // dimension also goes in slot 2.
        if(dimension != null && !dimension.isEmpty()) {
            tracker.a(new h_2.a_2()
                    .a(2, dimension)
                    .a(1, dtnRunning())
                    .a());
        }else{
            tracker.a(new h_2.a_2().a(1,dtnRunning()).a());
        }
    }

    public void logEvent(String category,String action){
        logEvent(category,action,null);
    }

    public void logEvent(String category,String action,String label){

        // A null label leaves the label out of the event entirely.
        if(label == null) {
            tracker.a(new h_2.b_2()
                    .a(1, dtnRunning())
                    .a(category).b(action)
                    .a());
        }else{
            tracker.a(new h_2.b_2()
                    .a(1, dtnRunning())
                    .a(category)
                    .b(action)
                    .c(label)
                    .a());
        }
    }

    public void logView(String view){
        logView(view,"");
    }

    private String dtnRunning() {
        // get DTN running status
        IntentFilter dtnManagerStatusFilter = new IntentFilter("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.ACTION_DTN_MANAGER_STATUS");
        // With a null receiver this returns the last sticky status broadcast without registering
        // anything. If none was sent, or it lacks the state extra, the result is "OFF".
        Intent dtnManagerStatusIntent = context.registerReceiver(null, dtnManagerStatusFilter);
        boolean isDtnRunning = (dtnManagerStatusIntent != null) &&
                dtnManagerStatusIntent.getBooleanExtra("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.EXTRA_DTN_MANAGER_STATE", false);

        return isDtnRunning ? "ON" : "OFF";
    }
}
