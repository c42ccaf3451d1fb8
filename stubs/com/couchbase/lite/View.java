// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

/**
 * A named index defined by a map function. The map lives in memory only, so a new database (or
 * process) starts with none; querying a view without a map fails.
 */
public class View {

    private final Database database;
    private final String name;
    private Mapper map;
    private String version;

    View(Database database, String name) {
        this.database = database;
        this.name = name;
    }

    String getName() {
        return name;
    }

    Database getDatabase() {
        return database;
    }

    public synchronized Mapper getMap() {
        return map;
    }

    /**
     * Returns true when the map or its version changed.
     */
    public synchronized boolean setMap(Mapper map, String version) {
        boolean changed = this.map != map || (version == null ? this.version != null : !version.equals(this.version));
        this.map = map;
        this.version = version;
        return changed;
    }

    public Query createQuery() {
        return new Query(this);
    }
}
