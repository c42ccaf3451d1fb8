// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

public interface Emitter {

    void emit(Object key, Object value);
}
