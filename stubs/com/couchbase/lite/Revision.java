// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.util.Map;

/**
 * Properties and attachments of one revision of a document.
 */
public abstract class Revision {

    public abstract Map<String, Object> getProperties();

    abstract Map<String, Attachment> getAttachments();

    /**
     * Returns null when the revision has no attachment of that name.
     */
    public Attachment getAttachment(String name) {
        return getAttachments().get(name);
    }
}
