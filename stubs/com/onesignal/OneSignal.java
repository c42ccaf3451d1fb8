// Stand-in for OneSignal 3.x (not served): never reaches a server and shows nothing itself. It keeps
// the opened-notification handler and the subscription; tags go nowhere, and no device id is ever
// given, so idsAvailable handlers are never called.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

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

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public void init() {
            OneSignal.init(this);
        }
    }

    private static NotificationOpenedHandler notificationOpenedHandler;
    private static boolean subscribed = true;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    private static synchronized void init(Builder builder) {
        notificationOpenedHandler = builder.notificationOpenedHandler;
    }

    public static synchronized void setSubscription(boolean enable) {
        subscribed = enable;
    }

    public static synchronized void sendTag(String key, String value) {
    }

    public static synchronized void promptLocation() {
    }

    /** No push service gives this device an id here, so the handler is never called. */
    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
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
