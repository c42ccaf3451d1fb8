/*
 * Scans in the background for beacons in one region keyed by a UUID from resources, and throttles
 * notifications with a per-beacon timestamp kept in shared preferences for 20 hours. onCreate
 * configures the AltBeacon manager and binds to it. Once bound, onBeaconServiceConnect starts
 * monitoring and ranging, so results arrive in didRangeBeaconsInRegion. A Google Play services
 * client requests activity recognition updates that come back to this same service through
 * onStartCommand, which switches the scanner between background and foreground timing. The service
 * stops itself when Bluetooth LE or Play services are missing, when the client fails or is
 * suspended, or on a local disable broadcast.
 */
package uk.co.tallevel.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.startup.BootstrapNotifier;

import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class IBeaconService extends Service implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, BeaconConsumer, RangeNotifier, MonitorNotifier, BootstrapNotifier {

    /**
     * Region matching only the configured UUID, with major and minor left open so every beacon
     * under that UUID matches.
     */
    private Region mAllBeaconsRegion;
    private BeaconManager mBeaconManager;
    /**
     * Name of the preferences file holding, per beacon key, the earliest time in milliseconds at
     * which a new notification may be posted.
     */
    public static String IBEACON_PREF = "iBeacon-TalleVel.pref";

    private LocalBroadcastManager localBroadcastManager;
    private GoogleApiClient googleApiClient;
    /**
     * Set in onConnected and used in onDestroy to cancel activity updates; if the client never
     * connected it is still null there, and the resulting failure is swallowed.
     */
    private PendingIntent pendingIntent;


    @Override
    public void onCreate() {
        super.onCreate();

        // Without a Bluetooth adapter or BLE support, the service stops at once and none of the
        // fields below is set.
        if(BluetoothAdapter.getDefaultAdapter() == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            stopSelf();
        } else {

            mAllBeaconsRegion = new Region("TalleVel-iBeacon", Identifier.parse(getString(R.string.ibeacon_uuid)), null, null);
            mBeaconManager = BeaconManager.getInstanceForApplication(this);
            // Background scans run 10 000 ms and then pause 30 000 ms, a 40 s cycle; fastTimings
            // leaves background mode, so the manager's foreground periods apply instead.
            mBeaconManager.setBackgroundScanPeriod(10000L);
            mBeaconManager.setBackgroundBetweenScanPeriod(30000L);
            mBeaconManager.setBackgroundMode(true);
            // Registers the frame layout that beacons must match before the scanner reports them.
            mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // Any part of the app can stop this service by sending this local broadcast, which
            // receiver answers with stopSelf.
            localBroadcastManager.registerReceiver(receiver, new IntentFilter(getString(R.string.local_broadcast_disable_service)));

            // Binding completes asynchronously; monitoring and ranging only start in
            // onBeaconServiceConnect once it does.
            mBeaconManager.bind(this);

            // Activity recognition needs Play services; without them the service stops even though
            // the beacon bind above has already been requested.
            if(com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)==ConnectionResult.SUCCESS) {
                googleApiClient = new GoogleApiClient.Builder(this).
                        addApi(com.google.android.gms.location.ActivityRecognition.API).
                        addConnectionCallbacks(this).
                        addOnConnectionFailedListener(this).
                        build();

                googleApiClient.connect();
            } else {
                stopSelf();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release step is guarded or wrapped because onCreate may have stopped before
        // creating the object it releases.
        if( localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if(googleApiClient != null) {
            try {
                com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(googleApiClient,pendingIntent);
            } catch (Exception e){}
            googleApiClient.disconnect();
        }

        try {
            mBeaconManager.stopRangingBeaconsInRegion(mAllBeaconsRegion);
            mBeaconManager.stopMonitoringBeaconsInRegion(mAllBeaconsRegion);
        } catch (Exception e) {}
        try {
            mBeaconManager.unbind(this);
        } catch (Exception e){}
    }

    /**
     * Stops the service on the local disable broadcast; onDestroy then releases the scanner and
     * the client.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                stopSelf();
            } catch (Exception e){}
        }
    };


    @Override
    public void onBeaconServiceConnect() {
        try {
            // Monitoring and ranging use the same region; a RemoteException from the bound scanner
            // stops the service.
            mBeaconManager.startMonitoringBeaconsInRegion(mAllBeaconsRegion);
            mBeaconManager.setMonitorNotifier(this);
            mBeaconManager.startRangingBeaconsInRegion(mAllBeaconsRegion);
            mBeaconManager.setRangeNotifier(this);
        } catch (RemoteException e) {
            stopSelf();
        }
    }

    /**
     * Region entry, exit and state changes are ignored; only ranging results drive notifications.
     */
    @Override
    public void didDetermineStateForRegion(int state, Region region) {
    }

    @Override
    public void didEnterRegion(Region region) {
    }

    @Override
    public void didExitRegion(Region region) {
    }

    /**
     * When a range has been performed this is called back by the Beacon Manager.
     */
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        if (beacons.size() > 0) {

            SharedPreferences sharedPref = getSharedPreferences(IBEACON_PREF, Context.MODE_PRIVATE);

            for(Beacon beacon:beacons) {
                // Key joins zero-padded major and minor; for example, major 5 and minor 12 give
                // "05" + "12" = "0512".
                String key = padWithZero(beacon.getId2().toString())+padWithZero(beacon.getId3().toString());
                // Reads 0 when this key has never notified, so the first sighting always passes
                // the time check.
                long timeNotified = sharedPref.getLong(key, 0);
                if (System.currentTimeMillis() > timeNotified) {
                    // They need notification again.
                    long nextTimeAllowed = System.currentTimeMillis() + (20 * 60 * 60 * 1000);

                    // The next allowed time (now plus 72 000 000 ms, i.e. 20 hours) is stored
                    // before the preference check, so a beacon is throttled even when
                    // notifications are switched off.
                    sharedPref.edit().putLong(key, nextTimeAllowed).apply();

                    // Activate Notification.
                    Notification notification = getNotification(beacon);

                    SharedPreferences sharedPreferences = getSharedPreferences("fli.pref", Context.MODE_PRIVATE);

                    // User setting for beacon alerts; it counts as on when it was never set.
                    if(sharedPreferences.getBoolean(getString(R.string.pref_ibeacon_notification), true)) {
                        NotificationManager notifier = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        HiveCoreLogEntry.log("Beacon", "Notified", beacon.getId1() + "", beacon.getId2() + "," + beacon.getId3(), getApplicationContext(), "00000000-0000-0000-0000-000000000000");

                        // A fresh random id keeps each notification separate instead of replacing
                        // the previous one.
                        notifier.notify(Math.abs(new Random().nextInt()), notification);
                    }
                }
            }
            timber.log.Timber.d("BEACONS: %s", beacons);
        }
    }

    /**
     * If Number is in single digit pad it with a zero.
     */
    private String padWithZero(String s) {
        // Only single-character strings are padded, so "7" becomes "07" while "123" stays
        // unchanged.
        if(s.length() == 1) {
            s = "0"+s;
        }
        return s;
    }

    /**
     * Create notification.
     */
    private Notification getNotification(Beacon beacon) {
        Intent notificationIntent  = new Intent().setClass(getApplicationContext(), AppContainerActivity.class);
        // A random action makes each intent distinct, so the pending intent below is not matched
        // to an earlier one and reused with its old extras.
        notificationIntent.setAction(UUID.randomUUID().toString());
        notificationIntent.putExtra("type", "iBeacon");

        // Extras tell the activity which beacon was seen; major and minor get the same padding as
        // the throttle key.
        notificationIntent.putExtra("uuid", beacon.getId1().toString().toUpperCase());
        notificationIntent.putExtra("major", padWithZero(beacon.getId2().toString()));
        notificationIntent.putExtra("minor", padWithZero(beacon.getId3().toString()));

        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        return new NotificationCompat.Builder(getApplicationContext())
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.ibeacon_alert_message)).setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it refuses binding by returning null.
        return null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        stopSelf();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Recognition results are delivered by starting this same service, so they arrive in
        // onStartCommand; FLAG_UPDATE_CURRENT keeps a single pending intent, and updates are
        // requested about every 30 000 ms.
        Intent i = new Intent(this, IBeaconService.class);
        pendingIntent = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        com.google.android.gms.location.ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(googleApiClient, 30000L, pendingIntent);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        stopSelf();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Ordinary start intents carry no recognition result and fall straight through. UNKNOWN
        // keeps the current timings, and codes not listed fall to background timings.
        if( ActivityRecognitionResult.hasResult(intent) ) {
            // Detected activity type decides the scan timings.
            switch(ActivityRecognitionResult.extractResult(intent).getMostProbableActivity().getType()) {
                // Moving on foot, running, walking or on a bicycle switches to foreground
                // scanning; being in a vehicle, still or tilting returns to background scanning.
                case DetectedActivity.IN_VEHICLE:
                    backgroundTimings();
                    break;
                case DetectedActivity.ON_BICYCLE:
                    fastTimings();
                    break;
                case DetectedActivity.ON_FOOT:
                    fastTimings();
                    break;
                case DetectedActivity.STILL:
                    backgroundTimings();
                    break;
                case DetectedActivity.UNKNOWN:
                    break;
                case DetectedActivity.TILTING:
                    backgroundTimings();
                    break;
                case DetectedActivity.WALKING:
                    fastTimings();
                    break;
                case DetectedActivity.RUNNING:
                    fastTimings();
                    break;
                default:
                    backgroundTimings();
                    break;
            }
        }

        // The superclass result decides how the system treats the service if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Both timing helpers only flip background mode; the periods come from onCreate's settings or
     * from the manager's foreground defaults.
     */
    private void backgroundTimings() {
        mBeaconManager.setBackgroundMode(true);
    }

    private void fastTimings() {
        mBeaconManager.setBackgroundMode(false);
    }
}
