// Stand-in for the Snowplow Android tracker's Subject (not served): the device the events come from.
package com.snowplowanalytics.snowplow.tracker;

import android.content.Context;

public class Subject {

    private final Context context;

    private Subject(SubjectBuilder builder) {
        this.context = builder.context;
    }

    public static class SubjectBuilder {
        private Context context;

        public SubjectBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public Subject build() {
            return new Subject(this);
        }
    }
}
