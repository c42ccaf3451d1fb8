// Stand-in for the Snowplow Android tracker's Event (not served): what Tracker.track takes.
package com.snowplowanalytics.snowplow.tracker.events;

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.util.List;

public interface Event {

    List<SelfDescribingJson> getContext();
}
