// Stand-in for OneSignal 3.x (not served): never reaches a server. It keeps what the app sets
// (opened-notification handler, display option, subscription, tags, location prompt) and hands the
// device's push user id to idsAvailable handlers once the start or a test has set one.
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
    private static String userId;
    private static String registrationId;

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

    /** Calls back at once when an id is known, otherwise as soon as one is set. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        String id;
        String regId;
        synchronized (OneSignal.class) {
            if (userId == null) {
                pendingIdsHandlers.add(handler);
                return;
            }
            id = userId;
            regId = registrationId;
        }
        handler.idsAvailable(id, regId);
    }

    /** Stand-in only: the ids the push service gave this device; runs the waiting handlers. */
    public static void setIds(String newUserId, String newRegistrationId) {
        List<IdsAvailableHandler> handlers;
        synchronized (OneSignal.class) {
            userId = newUserId;
            registrationId = newRegistrationId;
            handlers = new ArrayList<>(pendingIdsHandlers);
            pendingIdsHandlers.clear();
        }
        for (IdsAvailableHandler handler : handlers) {
            handler.idsAvailable(newUserId, newRegistrationId);
        }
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

    /** Stand-in only: the tags sent so far. */
    public static synchronized Map<String, String> getSentTags() {
        return new HashMap<>(tags);
    }

    /** Stand-in only: whether promptLocation was called. */
    public static synchronized boolean isLocationPrompted() {
        return locationPrompted;
    }

    /** Stand-in only: the display option given at init. */
    public static synchronized OSInFocusDisplayOption getInFocusDisplayOption() {
        return inFocusDisplayOption;
    }
}
