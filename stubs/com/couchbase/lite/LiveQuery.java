// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A query that, once started, runs again after every database change and tells its listeners
 * whenever the rows differ from the last result. The first result is delivered by start() itself,
 * later ones on the thread that changed the database.
 */
public class LiveQuery extends Query {

    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
    private final Database.ChangeListener databaseListener = new Database.ChangeListener() {
        @Override
        public void changed(Database.ChangeEvent event) {
            update();
        }
    };
    private QueryEnumerator rows;
    private boolean started;

    LiveQuery(View view) {
        super(view);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void start() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        getView().getDatabase().addChangeListener(databaseListener);
        update();
    }

    public void stop() {
        synchronized (this) {
            started = false;
        }
        getView().getDatabase().removeChangeListener(databaseListener);
    }

    /**
     * Starts the query if needed and returns the latest rows, or null if it has none yet.
     */
    public QueryEnumerator getRows() {
        start();
        synchronized (this) {
            return rows == null ? null : new QueryEnumerator(rows.getRows());
        }
    }

    private synchronized void update() {
        if (!started) {
            return;
        }
        QueryEnumerator result = null;
        Throwable error = null;
        try {
            result = run();
        } catch (CouchbaseLiteException e) {
            error = e;
        }
        if (error == null) {
            if (rows != null && sameRows(rows.getRows(), result.getRows())) {
                return;
            }
            rows = result;
        }
        for (ChangeListener listener : changeListeners) {
            listener.changed(new ChangeEvent(this, rows == null ? null : new QueryEnumerator(rows.getRows()), error));
        }
    }

    private static boolean sameRows(List<QueryRow> a, List<QueryRow> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            QueryRow rowA = a.get(i);
            QueryRow rowB = b.get(i);
            if (!rowA.getDocumentId().equals(rowB.getDocumentId())
                    || !equal(rowA.getKey(), rowB.getKey()) || !equal(rowA.getValue(), rowB.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {

        private final LiveQuery source;
        private final QueryEnumerator rows;
        private final Throwable error;

        ChangeEvent(LiveQuery source, QueryEnumerator rows, Throwable error) {
            this.source = source;
            this.rows = rows;
            this.error = error;
        }

        public QueryEnumerator getRows() {
            return rows;
        }

        public Throwable getError() {
            return error;
        }
    }
}
