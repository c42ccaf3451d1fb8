// Stand-in for the Snowplow Android tracker's Emitter (not served): holds the collector address;
// nothing is ever sent.
package com.snowplowanalytics.snowplow.tracker;

import android.content.Context;

public class Emitter {

    private final String uri;

    private Emitter(EmitterBuilder builder) {
        this.uri = builder.uri;
    }

    public static class EmitterBuilder {
        private final String uri;

        public EmitterBuilder(String uri, Context context) {
            this.uri = uri;
        }

        public Emitter build() {
            return new Emitter(this);
        }
    }
}
