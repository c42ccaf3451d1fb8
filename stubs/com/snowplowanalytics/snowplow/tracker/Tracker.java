// Stand-in for the Snowplow Android tracker's Tracker (not served): keeps every event it is given
// in memory, where a test can read it; no network, no contexts, no lifecycle events.
package com.snowplowanalytics.snowplow.tracker;

import android.app.Activity;
import android.content.Context;

import com.snowplowanalytics.snowplow.tracker.events.Event;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final List<Event> trackedEvents = new ArrayList<>();

    private Tracker() {
    }

    public void setLifecycleHandler(Activity activity) {
    }

    public synchronized void track(Event event) {
        trackedEvents.add(event);
    }

    /** Stand-in only: the events tracked so far, oldest first. */
    public synchronized List<Event> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public static class TrackerBuilder {

        public TrackerBuilder(Emitter emitter, String namespace, String appId, Context context) {
        }

        public TrackerBuilder subject(Subject subject) {
            return this;
        }

        public TrackerBuilder sessionContext(boolean sessionContext) {
            return this;
        }

        public TrackerBuilder geoLocationContext(boolean geoLocationContext) {
            return this;
        }

        public TrackerBuilder mobileContext(boolean mobileContext) {
            return this;
        }

        public TrackerBuilder lifecycleEvents(boolean lifecycleEvents) {
            return this;
        }

        public Tracker build() {
            return new Tracker();
        }
    }
}
