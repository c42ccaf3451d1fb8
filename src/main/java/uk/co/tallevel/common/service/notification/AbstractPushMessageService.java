/*
 * Subclasses supply the icon, the activity to open and the title. onHandleIntent takes the text
 * from the "msg" extra, falling back to "message", and shows it only when the preference allows.
 * Each notification gets a random number that serves as both the PendingIntent request code and
 * the notification id. The wake lock from the receiver is released even when this work throws.
 */
package uk.co.tallevel.common.service.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Random;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.fli.clubapp.R;

/**
 * Shows a push message handed over by the push receiver as a notification, unless the user turned
 * push notifications off. Tapping it opens the app's activity with the extras msg, url and msgId.
 */
public abstract class AbstractPushMessageService extends IntentService {

    public AbstractPushMessageService() {
        // Names the worker thread that IntentService runs onHandleIntent on.
        super("PushMessageService");
    }

    protected abstract int getPushMessageIcon();

    protected abstract Class getIntentActivityClass();

    protected abstract String getAppName();

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras != null) {
                String message = extras.getString("msg");
                if (message == null) {
                    message = extras.getString("message");
                }
                SharedPreferences preferences = getSharedPreferences(AbstractApplication.PREF_FILE, Context.MODE_PRIVATE);
                // The default of true means notifications show until the user explicitly turns
                // them off.
                if (message != null && preferences.getBoolean(getString(R.string.pref_push_notification), true)) {
                    showNotification(message, extras.getString("url"), extras.getString("msgId"));
                }
            }
        } finally {
            // Releases the wake lock the receiver took.
            if (intent != null) {
                // completeWakefulIntent returns false and does nothing for an intent that was not
                // started through a WakefulBroadcastReceiver.
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
        }
    }

    private void showNotification(String message, String url, String msgId) {
        Intent notificationIntent = new Intent(this, getIntentActivityClass());
        notificationIntent.putExtra("msg", message);
        notificationIntent.putExtra("url", url);
        notificationIntent.putExtra("msgId", msgId);

        // A request code per notification keeps each one's extras apart.
        int requestCode = new Random().nextInt();
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so only a repeated random number would make two notifications share
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(getPushMessageIcon())
                .setContentTitle(getAppName())
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the random code as the id makes each message a separate notification. Posting with
        // an id already on show replaces that notification.
        manager.notify(requestCode, notification);
    }
}
