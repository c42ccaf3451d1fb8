// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A named blob of a revision, held in memory.
 */
public class Attachment {

    private final String contentType;
    private final byte[] content;

    Attachment(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * Returns a new stream over the bytes on every call.
     */
    public InputStream getContent() throws CouchbaseLiteException {
        return new ByteArrayInputStream(content);
    }
}
