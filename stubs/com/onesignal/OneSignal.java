// Stand-in for OneSignal 3.x (not served): never reaches a server. It keeps what the app sets
// (opened-notification handler, display option, subscription, tags, location prompt); no device id
// is ever given, so idsAvailable handlers wait.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private NotificationOpenedHandler notificationOpenedHandler;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }

    private static NotificationOpenedHandler notificationOpenedHandler;
    private static OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.InAppAlert;
    private static boolean subscribed = true;
    private static boolean locationPrompted;
    private static final Map<String, String> tags = new HashMap<>();
    private static final List<IdsAvailableHandler> pendingIdsHandlers = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    private static synchronized void init(Builder builder) {
        notificationOpenedHandler = builder.notificationOpenedHandler;
        inFocusDisplayOption = builder.displayOption;
    }

    public static synchronized void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void promptLocation() {
        locationPrompted = true;
    }

    /** No push service gives this device an id here, so the handler is kept and never called. */
    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        pendingIdsHandlers.add(handler);
    }

    /** Stand-in only: the user opened a notification; it goes to the handler given at init. */
    public static void openNotification(String body, JSONObject additionalData) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = notificationOpenedHandler;
        }
        if (handler != null) {
            handler.notificationOpened(new OSNotificationOpenResult(body, additionalData));
        }
    }

    /** Stand-in only: whether push is on, as last set by setSubscription. */
    public static synchronized boolean isSubscribed() {
        return subscribed;
    }
}
