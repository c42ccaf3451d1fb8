// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

/**
 * A query over a view: every row the map emits, sorted by key.
 */
public class Query {

    private final View view;
    private volatile boolean descending;

    Query(View view) {
        this.view = view;
    }

    View getView() {
        return view;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    /**
     * Returns a snapshot of the rows; later changes to the database do not alter it.
     */
    public QueryEnumerator run() throws CouchbaseLiteException {
        return view.getDatabase().query(view, descending);
    }

    public LiveQuery toLiveQuery() {
        LiveQuery liveQuery = new LiveQuery(view);
        liveQuery.setDescending(descending);
        return liveQuery;
    }
}
