// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

/**
 * One emitted row: the key and value given to emit, and the id of the document they came from.
 */
public class QueryRow {

    private final Database database;
    private final String documentId;
    private final Object key;
    private final Object value;

    QueryRow(Database database, String documentId, Object key, Object value) {
        this.database = database;
        this.documentId = documentId;
        this.key = key;
        this.value = value;
    }

    public Document getDocument() {
        return database.getDocument(documentId);
    }

    public String getDocumentId() {
        return documentId;
    }

    public Object getKey() {
        return key;
    }

    Object getValue() {
        return value;
    }
}
