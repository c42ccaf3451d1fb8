// Stand-in for the Snowplow Android tracker's Emitter (not served): nothing is ever sent, so the
// collector address is not kept.
package com.snowplowanalytics.snowplow.tracker;

import android.content.Context;

public class Emitter {

    private Emitter() {
    }

    public static class EmitterBuilder {

        public EmitterBuilder(String uri, Context context) {
        }

        public Emitter build() {
            return new Emitter();
        }
    }
}
