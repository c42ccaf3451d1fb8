// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A stored revision. Its properties (with "_id" and "_rev") and attachments never change.
 */
public class SavedRevision extends Revision {

    private final String id;
    private final int generation;
    private final Map<String, Object> properties;
    private final Map<String, Attachment> attachments;
    private final boolean deletion;

    SavedRevision(String id, int generation, Map<String, Object> properties,
                  Map<String, Attachment> attachments, boolean deletion) {
        this.id = id;
        this.generation = generation;
        this.properties = Collections.unmodifiableMap(properties);
        this.attachments = Collections.unmodifiableMap(new LinkedHashMap<String, Attachment>(attachments));
        this.deletion = deletion;
    }

    String getId() {
        return id;
    }

    int getGeneration() {
        return generation;
    }

    boolean isDeletion() {
        return deletion;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    Map<String, Attachment> getAttachments() {
        return attachments;
    }
}
