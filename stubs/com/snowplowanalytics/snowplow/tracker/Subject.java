// Stand-in for the Snowplow Android tracker's Subject (not served): the device the events come from;
// the stand-in tracker adds nothing of it.
package com.snowplowanalytics.snowplow.tracker;

import android.content.Context;

public class Subject {

    private Subject() {
    }

    public static class SubjectBuilder {

        public SubjectBuilder context(Context context) {
            return this;
        }

        public Subject build() {
            return new Subject();
        }
    }
}
