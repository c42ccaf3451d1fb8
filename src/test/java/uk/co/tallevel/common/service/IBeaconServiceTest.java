/*
 * Drives the beacon flow end to end under Robolectric. The setup enables Bluetooth LE, marks the
 * app debuggable, installs the Beacons simulator and binds a created AltBeacon BeaconService. Each
 * test then starts the app's IBeaconService from its start intent and pumps scan cycles with scan.
 * scan starts the BeaconIntentProcessor services that deliver ranging callbacks by hand, in the
 * order their intents were issued, and tracks its place with startedSeen. The tests check
 * notifications, the per-beacon silence windows kept in SharedPreferences, and the promotion
 * screen a notification opens.
 */
package uk.co.tallevel.common.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.acra.util.Installation;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconIntentProcessor;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.simulator.BeaconSimulator;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import uk.co.tallevel.common.view.promotion.IBeaconPromotion;
import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beacons reach the real AltBeacon library through its BeaconSimulator (the device stand-in
 * below); the service the container starts ranges them and notifies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IBeaconServiceTest {

    /** Device stand-in: the beacons in range, handed to AltBeacon on each scan cycle. */
    static class Beacons implements BeaconSimulator {
        /**
         * Tests add to this list between scans, and the next cycle sees the change because
         * getBeacons reads it afresh each time.
         */
        final List<Beacon> inRange = new ArrayList<>();

        @Override
        public List<Beacon> getBeacons() {
            // Returns a copy, so the list AltBeacon iterates is not the one a test is adding to.
            return new ArrayList<>(inRange);
        }
    }

    static final String UUID = "00000000-0000-0000-0000-000000000000";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    private final Beacons beacons = new Beacons();
    private Application context;
    /**
     * How many startedServices entries scan has already handled; it persists across scan calls so
     * no BeaconIntentProcessor intent within a test is started twice.
     */
    private int startedSeen;

    @Before
    public void bluetoothDevice() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // AltBeacon takes simulated beacons only in a debuggable app.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Clears BeaconManager's client field by reflection before the simulator is installed;
        // passing null as the receiver works only because the field is static.
        Field client = BeaconManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        BeaconManager.setBeaconSimulator(beacons);
        // Registers the created BeaconService's binder for this intent, so a bindService with it
        // connects to that instance under Robolectric.
        Intent bind = new Intent(context, BeaconService.class);
        ServiceController<BeaconService> service = Robolectric.buildService(BeaconService.class, bind).create();
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, BeaconService.class), service.get().onBind(bind));
    }

    /**
     * Every beacon shares the UUID as id1 and has fixed signal, type and address fields, so
     * beacons differ only in the major (id2) and minor (id3) given.
     */
    private static Beacon beacon(String major, String minor) {
        return new Beacon.Builder().setId1(UUID).setId2(major).setId3(minor).setRssi(-60).setTxPower(-59)
                .setBeaconTypeCode(0x0215).setManufacturer(0x004c).setBluetoothAddress("00:11:22:33:44:55").build();
    }

    /** Starts the service the container asked for, and tells it the user walks (fast scanning). */
    private ServiceController<IBeaconService> startBeaconService() {
        // Takes the first started intent whose component is IBeaconService; intents without a
        // component or for other services are skipped, and none found ends in the AssertionError
        // below.
        for (Intent intent : ClubAppRule.startedServices(shadowOf(context))) {
            if (intent.getComponent() != null && IBeaconService.class.getName().equals(intent.getComponent().getClassName())) {
                // The first start (startId 1) uses the intent as issued; the second (startId 2)
                // resends a copy carrying an activity recognition result of WALKING at confidence
                // 90.
                ServiceController<IBeaconService> service = Robolectric.buildService(IBeaconService.class, intent).create().startCommand(0, 1);
                service.withIntent(new Intent(intent).putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                        new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 90), System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime()))).startCommand(0, 2);
                return service;
            }
        }
        throw new AssertionError("IBeaconService was not started");
    }

    /** Runs AltBeacon's scan cycles for the given time and delivers their ranging callbacks. */
    private void scan(long ms) throws Exception {
        // One pass per simulated second: scan(5000) runs five passes, scan(3000) three, and a
        // value that is not a multiple of 1000 rounds up, e.g. 2500 gives three.
        for (long t = 0; t < ms; t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
            // Every service start so far; only entries from index startedSeen on are new to this
            // scan.
            List<Intent> started = ClubAppRule.startedServices(shadowOf(context));
            for (; startedSeen < started.size(); startedSeen++) {
                Intent intent = started.get(startedSeen);
                if (intent.getComponent() != null && BeaconIntentProcessor.class.getName().equals(intent.getComponent().getClassName())) {
                    BeaconIntentProcessor processor = Robolectric.buildService(BeaconIntentProcessor.class, intent)
                            .create().startCommand(0, startedSeen + 1).get();
                    // Its worker thread stops it once the ranging callback is delivered.
                    long end = System.currentTimeMillis() + 20000;
                    // Waits in real time, at most 20 seconds, because the worker thread runs
                    // outside the main looper; on timeout the loop moves on without failing.
                    while (!shadowOf(processor).isStoppedBySelf() && System.currentTimeMillis() < end) {
                        Thread.sleep(10);
                    }
                }
            }
        }
        // Lets main-thread work posted by the delivered callbacks run before the caller asserts.
        app.settle(500);
    }

    /**
     * All notifications posted so far in the test, so counts add up across scans.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void rangedBeaconNotifiesAndOpensItsPromotion() throws Exception {
        // Launching the container is what issues the IBeaconService start here; startBeaconService
        // fails if it did not.
        Activity activity = app.launch(null);
        startBeaconService();
        beacons.inRange.add(beacon("1", "23"));
        scan(5000);

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("There is an offer for you nearby", shadowOf(notification).getContentText());
        // The intent saved in the notification's PendingIntent is the one used to reopen the
        // container below.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        // Tapping it opens the container with the beacon's extras.
        activity = Robolectric.buildActivity(AppContainerActivity.class, open).setup().get();
        app.settle(5000);
        Object shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(shown), shown instanceof IBeaconPromotion);
        WebView page = (WebView) activity.findViewById(R.id.fragment_promotion_webview);
        // The URL carries the UUID upper-cased and the major and minor each padded to two digits:
        // "1" and "23" give "/01/23".
        assertEquals("https://api.example/rest/v1/promotions/" + UUID.toUpperCase() + "/01/23", shadowOf(page).getLastLoadedUrl());
        assertEquals(Installation.id(context), shadowOf(page).getLastAdditionalHttpHeaders().get("X-PHONEID"));

        // A load error offers a retry; the page shows once the retry has loaded.
        String url = shadowOf(page).getLastLoadedUrl();
        // The load error alone must raise a dialog; its positive button triggers the retry.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", url);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(500);
        // The page counts as shown only after onPageFinished is called for the same url.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(android.view.View.VISIBLE, page.getVisibility());

        // Silence it for three days.
        activity.findViewById(R.id.fragment_promotion_button).performClick();
        app.settle(1000);
        Spinner days = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.alert_spinner_ibeacon_);
        // Spinner position 2 is the three-day choice, as the stored time below confirms; false
        // skips the animation.
        days.setSelection(2, false);
        app.settle(1000);
        // The silence end is stored under the major/minor key "0123" in epoch milliseconds; three
        // days are 259,200,000 ms, and up to a minute of drift is allowed.
        long until = context.getSharedPreferences("iBeacon-TalleVel.pref", Context.MODE_PRIVATE).getLong("0123", 0);
        long expected = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        assertTrue(until + " vs " + expected, Math.abs(until - expected) < 60000);
    }

    /**
     * True if any logged entry matches name, type and extra exactly; none of the arguments may be
     * null, since equals is called on them.
     */
    private boolean logged(String name, String type, String extra) {
        for (HiveCoreLogEntry e : app.logged()) {
            if (name.equals(e.getName()) && type.equals(e.getType()) && extra.equals(e.getExtra())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachBeaconNotifiesOncePerTwentyHours() throws Exception {
        // No activity is launched in this test, so it starts IBeaconService itself for
        // startBeaconService to find.
        context.startService(new Intent(context, IBeaconService.class));
        ServiceController<IBeaconService> service = startBeaconService();
        SharedPreferences window = context.getSharedPreferences("iBeacon-TalleVel.pref", Context.MODE_PRIVATE);
        beacons.inRange.add(beacon("1", "23"));
        scan(5000);
        assertEquals(1, notifications().size());
        // 20 hours are 72,000,000 ms; the first notification sets the window end to now plus that,
        // within a minute.
        long twentyHours = 20 * 3600 * 1000L;
        assertTrue(Math.abs(window.getLong("0123", 0) - (System.currentTimeMillis() + twentyHours)) < 60000);
        // The logged extra joins major and minor as given, unpadded: "1,23".
        assertTrue(logged("Beacon", "Notified", "1,23"));

        // Still in range within the window: no second notification.
        scan(3000);
        assertEquals(1, notifications().size());

        // Once the window has passed it notifies again and starts a new window.
        window.edit().putLong("0123", System.currentTimeMillis() - 1000).apply();
        // The window end was just moved a second into the past, so this scan treats it as expired.
        scan(3000);
        assertEquals(2, notifications().size());
        // A fresh window: its end lies at least 20 hours less a minute ahead.
        assertTrue(window.getLong("0123", 0) > System.currentTimeMillis() + twentyHours - 60000);

        // With beacon notifications off a new beacon starts its window but shows nothing.
        context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE).edit().putBoolean("pref_ibeacon_notification", false).apply();
        // Major "12" and minor "3" map to key "1203", while "1" and "23" map to "0123", so the two
        // beacons keep separate windows.
        beacons.inRange.add(beacon("12", "3"));
        scan(3000);
        assertEquals(2, notifications().size());
        assertTrue(window.getLong("1203", 0) > System.currentTimeMillis());
    }
}
