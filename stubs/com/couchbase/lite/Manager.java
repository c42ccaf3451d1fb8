// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens databases by name. Each Manager keeps its own in-memory databases, so nothing outlives it.
 */
public class Manager {

    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private final Map<String, Database> databases = new HashMap<String, Database>();

    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
    }

    /**
     * Returns the database with this name, creating it empty on first use.
     */
    public synchronized Database getDatabase(String name) throws CouchbaseLiteException {
        Database database = databases.get(name);
        if (database == null) {
            database = new Database();
            databases.put(name, database);
        }
        return database;
    }
}
