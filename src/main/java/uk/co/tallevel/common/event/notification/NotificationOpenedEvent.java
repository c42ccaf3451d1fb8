package uk.co.tallevel.common.event.notification;

import org.json.JSONObject;

import uk.co.tallevel.common.event.Event;

/**
 * A push notification the user opened while the app was showing. Posted on the main thread.
 */
public class NotificationOpenedEvent extends Event {

    private final String message;
    private final JSONObject additionalData;

    public NotificationOpenedEvent(String message, JSONObject additionalData) {
        this.message = message;
        this.additionalData = additionalData;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
