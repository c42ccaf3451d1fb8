// Stand-in for OneSignal 3.x OSNotificationPayload (not served): message text and custom data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String body;
    public JSONObject additionalData;
}
