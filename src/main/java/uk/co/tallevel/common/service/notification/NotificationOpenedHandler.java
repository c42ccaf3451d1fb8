package uk.co.tallevel.common.service.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.event.notification.NotificationOpenedEvent;

/**
 * Hands an opened push notification to the showing container activity as a
 * NotificationOpenedEvent. When no container is started (the app is in the background or closed)
 * the app is started instead, with the message in the extras msg, url and msgId that the container
 * reads on resume.
 */
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    public NotificationOpenedHandler() {
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationPayload payload = result.notification.payload;
        final String message = payload.body;
        final JSONObject data = payload.additionalData;

        // The activity shows a dialog for the event, so it is posted on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AbstractAppContainerActivity.started > 0) {
                    EventBus.getDefault().post(new NotificationOpenedEvent(message, data));
                } else {
                    launchApp(message, data);
                }
            }
        });
    }

    private void launchApp(String message, JSONObject data) {
        Context context = AbstractApplication.get();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", message == null ? "" : message);
        if (data != null) {
            intent.putExtra("url", data.optString("url"));
            intent.putExtra("msgId", data.optString("msgId"));
        }
        context.startActivity(intent);
    }
}
