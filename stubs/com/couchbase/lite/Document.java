// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A handle on one document id. Its state lives in the database, so every handle sees the current
 * revision.
 */
public class Document {

    private final Database database;
    private final String id;
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();

    Document(Database database, String id) {
        this.database = database;
        this.id = id;
    }

    Database getDatabase() {
        return database;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when the document has no saved revision or was deleted.
     */
    public SavedRevision getCurrentRevision() {
        SavedRevision current = database.getRevision(id);
        return current == null || current.isDeletion() ? null : current;
    }

    public Map<String, Object> getProperties() {
        SavedRevision current = getCurrentRevision();
        return current == null ? null : current.getProperties();
    }

    public Object getProperty(String key) {
        SavedRevision current = getCurrentRevision();
        return current == null ? null : current.getProperties().get(key);
    }

    public UnsavedRevision createRevision() {
        return new UnsavedRevision(this, getCurrentRevision());
    }

    /**
     * Lets the updater edit a new revision and saves it, trying again with a fresh revision if
     * another one was saved meanwhile. Returns null if the updater declines.
     */
    public SavedRevision update(DocumentUpdater updater) throws CouchbaseLiteException {
        while (true) {
            UnsavedRevision revision = createRevision();
            if (!updater.update(revision)) {
                return null;
            }
            try {
                return revision.save();
            } catch (CouchbaseLiteException e) {
                SavedRevision current = getCurrentRevision();
                String parent = revision.getParentRevisionId();
                if (current == null ? parent == null : current.getId().equals(parent)) {
                    throw e;
                }
            }
        }
    }

    /**
     * Stores the properties as the new revision. For an existing document they must carry its
     * current "_rev", or the save is a conflict. Attachments are not carried over.
     */
    public SavedRevision putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        return database.saveRevision(this, (String) properties.get("_rev"), properties,
                new HashMap<String, Attachment>(), false);
    }

    /**
     * Saves a deletion revision; the document then leaves every view.
     */
    public boolean delete() throws CouchbaseLiteException {
        SavedRevision current = getCurrentRevision();
        if (current == null) {
            throw new CouchbaseLiteException("Document not found: " + id);
        }
        database.saveRevision(this, current.getId(), new HashMap<String, Object>(),
                new HashMap<String, Attachment>(), true);
        return true;
    }

    public void purge() throws CouchbaseLiteException {
        database.purge(this);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    void notifyChanged() {
        for (ChangeListener listener : changeListeners) {
            listener.changed(new ChangeEvent());
        }
    }

    public interface DocumentUpdater {
        boolean update(UnsavedRevision newRevision);
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    /**
     * Sent after a new revision of the document was saved.
     */
    public static class ChangeEvent {
        ChangeEvent() {
        }
    }
}
