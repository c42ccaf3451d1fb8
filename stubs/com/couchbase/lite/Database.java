// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-memory database. Only the current revision of each document is kept. Every method that
 * touches the store holds this object's lock; listeners are told after the lock is released, on
 * the thread that made the change.
 */
public class Database {

    private final Map<String, SavedRevision> revisions = new HashMap<String, SavedRevision>();
    private final Map<String, Document> documents = new HashMap<String, Document>();
    private final Map<String, View> views = new HashMap<String, View>();
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();

    Database() {
    }

    /**
     * Returns the view with this name, created without a map on first use.
     */
    public synchronized View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            view = new View(this, name);
            views.put(name, view);
        }
        return view;
    }

    /**
     * Returns a document with a new random id. Nothing is stored until a revision of it is saved.
     */
    public Document createDocument() {
        return new Document(this, UUID.randomUUID().toString());
    }

    /**
     * Returns the one instance for this id, which has no revision yet if the id is unknown.
     */
    public synchronized Document getDocument(String documentId) {
        Document document = documents.get(documentId);
        if (document == null) {
            document = new Document(this, documentId);
            documents.put(documentId, document);
        }
        return document;
    }

    /**
     * Returns null unless the document has a saved revision and is not deleted.
     */
    public synchronized Document getExistingDocument(String documentId) {
        SavedRevision current = revisions.get(documentId);
        if (current == null || current.isDeletion()) {
            return null;
        }
        return getDocument(documentId);
    }

    /**
     * Old revisions are never kept, so there is nothing to discard.
     */
    public void compact() throws CouchbaseLiteException {
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    synchronized SavedRevision getRevision(String documentId) {
        return revisions.get(documentId);
    }

    /**
     * Stores a new revision on top of parentRevisionId, which must be the id of the document's
     * current revision (null for a new or deleted document); otherwise it is a conflict.
     */
    SavedRevision saveRevision(Document document, String parentRevisionId, Map<String, Object> properties,
                               Map<String, Attachment> attachments, boolean deletion) throws CouchbaseLiteException {
        SavedRevision revision;
        synchronized (this) {
            String id = document.getId();
            SavedRevision current = revisions.get(id);
            String currentId = current == null || current.isDeletion() ? null : current.getId();
            if (parentRevisionId == null ? currentId != null : !parentRevisionId.equals(currentId)) {
                throw new CouchbaseLiteException("Document update conflict: " + id);
            }
            int generation = current == null ? 1 : current.getGeneration() + 1;
            String revisionId = generation + "-" + UUID.randomUUID().toString().replace("-", "");

            Map<String, Object> stored = new LinkedHashMap<String, Object>();
            stored.put("_id", id);
            stored.put("_rev", revisionId);
            if (deletion) {
                stored.put("_deleted", true);
            } else {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    if (!entry.getKey().startsWith("_")) {
                        stored.put(entry.getKey(), toStored(entry.getValue()));
                    }
                }
            }
            revision = new SavedRevision(revisionId, generation, stored,
                    deletion ? new HashMap<String, Attachment>() : attachments, deletion);
            revisions.put(id, revision);
            if (!documents.containsKey(id)) {
                documents.put(id, document);
            }
            document = documents.get(id);
        }
        document.notifyChanged();
        notifyChanged();
        return revision;
    }

    /**
     * Removes every trace of the document; a later getDocument gives a new, empty instance.
     */
    void purge(Document document) {
        synchronized (this) {
            revisions.remove(document.getId());
            documents.remove(document.getId());
        }
        notifyChanged();
    }

    /**
     * Runs the view's map over every saved, non-deleted document and sorts the rows by key (ties
     * by document id).
     */
    QueryEnumerator query(View view, boolean descending) throws CouchbaseLiteException {
        Mapper mapper = view.getMap();
        if (mapper == null) {
            throw new CouchbaseLiteException("Cannot index view " + view.getName() + ": no map block registered");
        }
        final List<QueryRow> rows = new ArrayList<QueryRow>();
        synchronized (this) {
            for (final SavedRevision revision : revisions.values()) {
                if (revision.isDeletion()) {
                    continue;
                }
                final String documentId = (String) revision.getProperties().get("_id");
                try {
                    mapper.map(revision.getProperties(), new Emitter() {
                        @Override
                        public void emit(Object key, Object value) {
                            rows.add(new QueryRow(Database.this, documentId, toStored(key), toStored(value)));
                        }
                    });
                } catch (RuntimeException e) {
                    // A map function that throws skips that document, as the real index does.
                }
            }
        }
        Collections.sort(rows, new Comparator<QueryRow>() {
            @Override
            public int compare(QueryRow a, QueryRow b) {
                int order = Collation.compare(a.getKey(), b.getKey());
                return order != 0 ? order : a.getDocumentId().compareTo(b.getDocumentId());
            }
        });
        if (descending) {
            Collections.reverse(rows);
        }
        return new QueryEnumerator(rows);
    }

    private void notifyChanged() {
        for (ChangeListener listener : changeListeners) {
            listener.changed(new ChangeEvent());
        }
    }

    /**
     * Copies a value the way it would come back from JSON, keeping number types: dates become
     * epoch milliseconds, arrays and collections lists, maps string-keyed maps.
     */
    static Object toStored(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(entry.getKey()), toStored(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof Collection) {
            List<Object> copy = new ArrayList<Object>();
            for (Object item : (Collection<?>) value) {
                copy.add(toStored(item));
            }
            return copy;
        }
        if (value instanceof Object[]) {
            List<Object> copy = new ArrayList<Object>();
            for (Object item : (Object[]) value) {
                copy.add(toStored(item));
            }
            return copy;
        }
        if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    /**
     * Sent after a document was saved, deleted or purged.
     */
    public static class ChangeEvent {
        ChangeEvent() {
        }
    }
}
