// Stand-in for the Snowplow Android tracker's SelfDescribing event (not served): an event given by
// its schema and data, with custom contexts.
package com.snowplowanalytics.snowplow.tracker.events;

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.util.ArrayList;
import java.util.List;

public class SelfDescribing implements Event {

    private final SelfDescribingJson eventData;
    private final List<SelfDescribingJson> context;

    /**
     * There is no check that eventData was set, so getEventData may be null, while the library's
     * constructor throws NullPointerException when it is missing.
     */
    private SelfDescribing(Builder builder) {
        this.eventData = builder.eventData;
        this.context = builder.context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public SelfDescribingJson getEventData() {
        return eventData;
    }

    @Override
    public List<SelfDescribingJson> getContext() {
        return new ArrayList<>(context);
    }

    public static class Builder {
        private SelfDescribingJson eventData;
        private List<SelfDescribingJson> context = new ArrayList<>();

        public Builder eventData(SelfDescribingJson selfDescribingJson) {
            this.eventData = selfDescribingJson;
            return this;
        }

        public Builder customContext(List<SelfDescribingJson> context) {
            this.context = context;
            return this;
        }

        public SelfDescribing build() {
            return new SelfDescribing(this);
        }
    }
}
