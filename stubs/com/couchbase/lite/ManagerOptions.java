// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

/**
 * Options for a Manager. The in-memory store has none to set.
 */
public class ManagerOptions {
}
