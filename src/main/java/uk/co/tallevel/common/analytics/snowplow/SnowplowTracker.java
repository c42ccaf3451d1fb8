/*
 * Times how long each screen stays visible and reports it through a Snowplow tracker. Each call to
 * the public screenView closes the pending screen and opens the next one, so a screen is reported
 * only when the following call arrives. Closing a screen sends one self-describing timing event
 * with its elapsed duration. Once the OneSignal callback has supplied a user id, each event also
 * carries a custom context holding that id.
 */
package uk.co.tallevel.common.analytics.snowplow;

import android.app.Activity;
import android.content.Context;

import com.onesignal.OneSignal;
import com.snowplowanalytics.snowplow.tracker.Emitter;
import com.snowplowanalytics.snowplow.tracker.Subject;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SnowplowTracker {

    private String notificationProviderId;
    private Tracker tracker;
    /**
     * The screen opened by the last non-null screenView call and not yet reported; null when
     * nothing is pending.
     */
    private Screen currentScreen;

    public void setLifecycleHandler(Activity activity) {
        tracker.setLifecycleHandler(activity);
    }

    /**
     * Builds the emitter, subject and tracker with session, geolocation, mobile and lifecycle
     * contexts, then registers for the OneSignal ids, which arrive through a callback; until it
     * runs, events go out without the notification context.
     */
    public SnowplowTracker(Context context) {
        Emitter emitter = new Emitter.EmitterBuilder("logs.analytics.example", context).build();
        Subject subject = new Subject.SubjectBuilder().context(context).build();
        tracker = new Tracker.TrackerBuilder(emitter, "Android", "SNOWPLOW_APP_ID", context)
                .sessionContext(true)
                .geoLocationContext(true)
                .mobileContext(true)
                .lifecycleEvents(true)
                .subject(subject).build();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                notificationProviderId = userId;
            }
        });
    }

    public void screenView(String screenName) {
        if (currentScreen != null) {
            Timber.d("Tracking Snowplow screen: %s", screenName);
            // Duration is the elapsed wall-clock time narrowed to int, e.g. a screen opened at
            // 10,000 ms and closed at 12,500 ms reports 2500; it fits while the span stays under
            // Integer.MAX_VALUE milliseconds.
            screenView(currentScreen, (int) (System.currentTimeMillis() - currentScreen.startTime));
            currentScreen = null;
        }
        // A null name only closes the pending screen, so timing can end when the last screen is
        // left without opening another.
        if (screenName != null) {
            currentScreen = new Screen(screenName, null, null, System.currentTimeMillis());
        }
    }

    private void screenView(Screen screen, int duration) {
        // The start time is rendered in UTC with a literal Z suffix, e.g. epoch 0 becomes
        // 1970-01-01T00:00:00.000Z.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String startTime = dateFormat.format(screen.startTime);

        HashMap<String, Object> eventData = new HashMap<String, Object>();
        eventData.put("name", screen.name);
        eventData.put("duration", duration);
        eventData.put("startTime", startTime);

        // Optional fields are left out of the map rather than sent as null.
        if (screen.contentId != null) {
            eventData.put("contentId", screen.contentId);
        }

        if (screen.contentDescription != null) {
            eventData.put("contentDescription", screen.contentDescription);
        }

        SelfDescribingJson event = new SelfDescribingJson("iglu:com.incrowdsports/app_view_timings_context/jsonschema/4-0-0", eventData);

        tracker.track(SelfDescribing.builder()
                .eventData(event)
                .customContext(getCustomContext())
                .build());
    }

    private List<SelfDescribingJson> getCustomContext() {
        List<SelfDescribingJson> context = new ArrayList<>();

        // Before the OneSignal callback has run the list is empty, so events are still sent, just
        // without the notification provider context.
        if (notificationProviderId != null) {
            HashMap<String, Object> notificationData = new HashMap<String, Object>();
            notificationData.put("provider", "onesignal");
            notificationData.put("providerId", notificationProviderId);
            SelfDescribingJson notification = new SelfDescribingJson("iglu:com.incrowdsports/push_notification_provider_context/jsonschema/1-0-0", notificationData);
            context.add(notification);
        }

        return context;
    }

    private class Screen {
        private String name;
        private String contentId;
        private String contentDescription;
        private Long startTime;

        public Screen(String name, String contentId, String contentDescription, Long startTime) {
            this.name = name;
            this.contentId = contentId;
            this.contentDescription = contentDescription;
            this.startTime = startTime;
        }
    }
}
