// Stand-in for the Snowplow Android tracker's SelfDescribingJson (not served): a schema and its data.
package com.snowplowanalytics.snowplow.tracker.payload;

import java.util.HashMap;
import java.util.Map;

public class SelfDescribingJson {

    private final HashMap<String, Object> payload = new HashMap<>();

    public SelfDescribingJson(String schema, Object data) {
        payload.put("schema", schema);
        payload.put("data", data);
    }

    public Map<String, Object> getMap() {
        return payload;
    }
}
