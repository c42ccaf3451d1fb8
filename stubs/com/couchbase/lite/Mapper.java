// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {

    void map(Map<String, Object> document, Emitter emitter);
}
