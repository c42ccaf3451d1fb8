/*
 * Stores any object Jackson can convert as a Couchbase Lite document and reads documents back into
 * typed objects, each direction going through a fresh ObjectMapper that maps between the object
 * and a property map.
 */
package uk.co.tallevel.common.view.util;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.fasterxml.jackson.databind.ObjectMapper;

import timber.log.Timber;

import java.util.Map;

import uk.co.tallevel.common.db.Database;

public class ModelHelper {

    public static void save(Database database, Object object) throws CouchbaseLiteException {

        ObjectMapper mapper = new ObjectMapper();
        Map properties = mapper.convertValue(object, Map.class);

        // A null _id means a brand-new document; otherwise the object's own id picks the document
        // to write.
        String id = (String) properties.get("_id");

        Document doc;

        if (id == null) {
            doc = database.createDocument();
        } else {
            // Couchbase Lite needs the current _rev in the properties to update an existing
            // document, so it is copied from the stored one; when no document exists yet,
            // getDocument(id) supplies one and no _rev is added.
            doc = database.getExistingDocument(id);
            if (doc == null)
                doc = database.getDocument(id);
            else
                properties.put("_rev", doc.getProperty("_rev"));
        }

        // The class name is saved with the data, though modelForDocument takes its target class
        // from the caller instead.
        properties.put("clazz", object.getClass().getName());

        try {
            doc.putProperties(properties);
        } catch (CouchbaseLiteException e) {
            // The exception is passed to Timber.e and rethrown, so a failed save reaches the caller.
            Timber.e(ModelHelper.class.getSimpleName(), e.getMessage(), e);
            throw e;
        }
    }

    public static <T> T modelForDocument(Document doc, Class<T> clazz)
    {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.convertValue(doc.getProperties(), clazz);
    }
}
