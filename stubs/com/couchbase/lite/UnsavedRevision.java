// Stand-in for Couchbase Lite 1.x (not served): in-memory document store, members the app calls only.
package com.couchbase.lite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A revision being built on top of the document's current one (or on nothing for a new document).
 * It starts with the parent's properties and attachments; save() stores it.
 */
public class UnsavedRevision extends Revision {

    private final Document document;
    private final String parentRevisionId;
    private Map<String, Object> properties;
    private final Map<String, Attachment> attachments;

    UnsavedRevision(Document document, SavedRevision parent) {
        this.document = document;
        if (parent == null) {
            parentRevisionId = null;
            properties = new HashMap<String, Object>();
            properties.put("_id", document.getId());
            attachments = new LinkedHashMap<String, Attachment>();
        } else {
            parentRevisionId = parent.getId();
            properties = new HashMap<String, Object>(parent.getProperties());
            attachments = new LinkedHashMap<String, Attachment>(parent.getAttachments());
        }
    }

    String getParentRevisionId() {
        return parentRevisionId;
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    Map<String, Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Returns a modifiable copy of the properties without the "_" keys.
     */
    public Map<String, Object> getUserProperties() {
        Map<String, Object> userProperties = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                userProperties.put(entry.getKey(), entry.getValue());
            }
        }
        return userProperties;
    }

    /**
     * Replaces every property except the "_" ones.
     */
    public void setUserProperties(Map<String, Object> userProperties) {
        Map<String, Object> newProperties = new HashMap<String, Object>(userProperties);
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            if (entry.getKey().startsWith("_")) {
                newProperties.put(entry.getKey(), entry.getValue());
            }
        }
        properties = newProperties;
    }

    /**
     * Reads the stream to its end now; the revision keeps the bytes.
     */
    public void setAttachment(String name, String contentType, InputStream contentStream) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int count; (count = contentStream.read(buffer)) != -1; ) {
                content.write(buffer, 0, count);
            }
            contentStream.close();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read attachment " + name, e);
        }
        attachments.put(name, new Attachment(contentType, content.toByteArray()));
    }

    public void removeAttachment(String name) {
        attachments.remove(name);
    }

    /**
     * Fails with a conflict when the document got another revision after this one was created.
     */
    public SavedRevision save() throws CouchbaseLiteException {
        return document.getDatabase().saveRevision(document, parentRevisionId, properties, attachments, false);
    }
}
