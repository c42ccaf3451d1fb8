// Stand-in for OneSignal 3.x OSNotificationOpenResult (not served): the notification the user opened.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    public OSNotification notification;

    OSNotificationOpenResult(String body, JSONObject additionalData) {
        notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.body = body;
        notification.payload.additionalData = additionalData;
    }
}
