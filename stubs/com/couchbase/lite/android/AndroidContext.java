// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite.android;

import android.content.Context;

/**
 * Wraps the Android context a Manager is opened with. The in-memory store keeps no files.
 */
public class AndroidContext {

    private final Context wrappedContext;

    public AndroidContext(Context wrappedContext) {
        this.wrappedContext = wrappedContext;
    }
}
