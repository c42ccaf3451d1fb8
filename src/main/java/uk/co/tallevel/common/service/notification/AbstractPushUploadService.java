/*
 * Runs once per start. upload posts the form and counts only a completed 2xx exchange as success;
 * any failure sets a one-shot alarm that starts the subclass's service again in half an hour.
 * Because each later run does the same, retries repeat every half hour until one succeeds.
 */
package uk.co.tallevel.common.service.notification;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import org.acra.util.Installation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;
import uk.co.tallevel.common.net.RestfulHttpRequest;

/**
 * Registers this installation (installation id, package and version) with the push server. When
 * that fails the service schedules itself again.
 */
public abstract class AbstractPushUploadService extends IntentService {

    /**
     * Takes the form fields installationId, package and version.
     */
    public static final String REGISTER_URL = "http://push.example/api/register";

    private static final long RETRY_DELAY_MS = AlarmManager.INTERVAL_HALF_HOUR;

    public AbstractPushUploadService() {
        super("PushUploadService");
    }

    /**
     * Must return the concrete subclass, since this is the service the retry alarm restarts.
     */
    protected abstract Class getServiceClass();

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!upload()) {
            scheduleRetry();
        }
    }

    private boolean upload() {
        try {
            // Reading the version can throw NameNotFoundException, which counts as a failed upload
            // and so also leads to a retry.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String body = "installationId=" + URLEncoder.encode(Installation.id(this), "UTF-8")
                    + "&package=" + URLEncoder.encode(getPackageName(), "UTF-8")
                    + "&version=" + versionCode;
            RestfulHttpRequest request = new RestfulHttpRequest(REGISTER_URL);
            // Fails when the POST threw an IOException or the status is outside 200 to 299. For
            // example, 201 counts as success and 404 schedules a retry.
            return request.doPOST(body, "application/x-www-form-urlencoded")
                    && request.getCode() >= 200 && request.getCode() < 300;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Unable to read the app version");
            return false;
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Unable to encode the push registration");
            return false;
        }
    }

    private void scheduleRetry() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same Intent yields an equal PendingIntent, so set replaces any
        // pending retry instead of adding a second one.
        PendingIntent retry = PendingIntent.getService(this, 0, new Intent(this, getServiceClass()), 0);
        // ELAPSED_REALTIME does not wake the device; a retry that falls due during sleep runs at
        // the next wake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_DELAY_MS, retry);
    }
}
