/*
 * Thin wrapper that forwards document, view, compaction and change-listener calls to one
 * underlying database, which the feed classes reach through the application object.
 */
package uk.co.tallevel.common.db;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.View;

public class Database {

    /**
     * The wrapped database, assigned only in the constructor and used by every method.
     */
    private com.couchbase.lite.Database couchDb;

    public Database(com.couchbase.lite.Database db) {
        couchDb = db;
    }

    public Document getDocument(String documentId) {
        return couchDb.getDocument(documentId);
    }

    public void compact() throws CouchbaseLiteException {
        couchDb.compact();
    }

    public View getView(String name) {
        return couchDb.getView(name);
    }


    public Document createDocument() {
        return couchDb.createDocument();
    }

    public void addChangeListener(com.couchbase.lite.Database.ChangeListener listener) {
        couchDb.addChangeListener(listener);
    }

    public Document getExistingDocument(String documentId) {
        return couchDb.getExistingDocument(documentId);
    }
}
