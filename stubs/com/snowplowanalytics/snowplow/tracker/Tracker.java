// Stand-in for the Snowplow Android tracker's Tracker (not served): keeps every event it is given
// in memory, where a test can read it; no network.
package com.snowplowanalytics.snowplow.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.snowplowanalytics.snowplow.tracker.events.Event;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final Emitter emitter;
    private final Subject subject;
    private final String namespace;
    private final String appId;
    private final boolean sessionContext;
    private final boolean geoLocationContext;
    private final boolean mobileContext;
    private final boolean lifecycleEvents;
    private final List<Event> trackedEvents = new ArrayList<>();
    private Application lifecycleApplication;

    private Tracker(TrackerBuilder builder) {
        this.emitter = builder.emitter;
        this.subject = builder.subject;
        this.namespace = builder.namespace;
        this.appId = builder.appId;
        this.sessionContext = builder.sessionContext;
        this.geoLocationContext = builder.geoLocationContext;
        this.mobileContext = builder.mobileContext;
        this.lifecycleEvents = builder.lifecycleEvents;
    }

    /** Only remembers the application: the stand-in makes no foreground/background events. */
    public void setLifecycleHandler(Activity activity) {
        if (lifecycleEvents) {
            lifecycleApplication = activity.getApplication();
        }
    }

    public synchronized void track(Event event) {
        trackedEvents.add(event);
    }

    /** Stand-in only: the events tracked so far, oldest first. */
    public synchronized List<Event> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public static class TrackerBuilder {
        private final Emitter emitter;
        private final String namespace;
        private final String appId;
        private Subject subject;
        private boolean sessionContext;
        private boolean geoLocationContext;
        private boolean mobileContext;
        private boolean lifecycleEvents;

        public TrackerBuilder(Emitter emitter, String namespace, String appId, Context context) {
            this.emitter = emitter;
            this.namespace = namespace;
            this.appId = appId;
        }

        public TrackerBuilder subject(Subject subject) {
            this.subject = subject;
            return this;
        }

        public TrackerBuilder sessionContext(boolean sessionContext) {
            this.sessionContext = sessionContext;
            return this;
        }

        public TrackerBuilder geoLocationContext(boolean geoLocationContext) {
            this.geoLocationContext = geoLocationContext;
            return this;
        }

        public TrackerBuilder mobileContext(boolean mobileContext) {
            this.mobileContext = mobileContext;
            return this;
        }

        public TrackerBuilder lifecycleEvents(boolean lifecycleEvents) {
            this.lifecycleEvents = lifecycleEvents;
            return this;
        }

        public Tracker build() {
            return new Tracker(this);
        }
    }
}
