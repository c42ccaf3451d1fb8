/*
 * Keeps a local copy of wall posts keyed by post id and exposes them as queries in descending key
 * order. parseWallList reads a JSON array of posts, first trims the stored set to a fixed limit,
 * then passes each post to parseWallEntry, which also handles single posts. parseWallEntry builds
 * a document with the post fields and the avatar as an attachment. It then saves that document, or
 * merges into an already stored post with the same id.
 */
package uk.co.tallevel.common.db;

import android.util.Base64;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Document;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.UnsavedRevision;
import com.couchbase.lite.View;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractApplication;

public class CouchWall {

    public static final String TAG = CouchWall.class.getName();
    private static final String WALL_VIEW = "wallView";
    private static final String WALL_DELETE = "wallDelete";
    /**
     * Number of wall documents kept when a new list arrives.
     */
    private static final int WALL_DELETE_LIMIT = 200;

    /**
     * Emits only documents marked with this class name, keyed by a one-element list holding
     * postId; parseWallEntry relies on that key shape when it reads rows.
     */
    public static Query getQuery() {
        Database database = AbstractApplication.get().getDatabase();
        View wallView = database.getView(WALL_VIEW);

        if (wallView.getMap() == null) {
            Mapper map = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object clazz = document.get("clazz");
                    if (TAG.equals(clazz)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("postId"));
                        emitter.emit(keys, document);
                    }
                }
            };

            wallView.setMap(map, "1");
        }

        Query query = wallView.createQuery();
        query.setDescending(true);

        return query;
    }

    /**
     * Same filter and key as getQuery under another view name; deleteExcessiveWallEntries relies
     * on its descending order.
     */
    public static Query getDeleteQuery() {
        Database database = AbstractApplication.get().getDatabase();
        View wallView = database.getView(WALL_DELETE);

        if (wallView.getMap() == null) {
            Mapper map = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object clazz = document.get("clazz");
                    if (TAG.equals(clazz)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("postId"));
                        emitter.emit(keys, document);
                    }
                }
            };

            wallView.setMap(map, "1");
        }

        Query query = wallView.createQuery();
        query.setDescending(true);

        return query;
    }

    public static void parseWallList(String data) {
        try {
            JSONArray root = new JSONArray(data);

            // Trimming runs before the new posts are merged, so the total can exceed the limit
            // until the next list arrives.
            deleteExcessiveWallEntries();

            for (int i = 0; i < root.length(); i++) {
                parseWallEntry(root.getJSONObject(i));
            }
        } catch (Exception ex) {
            Timber.e(ex, "Unable to parse wall feed");
        }
    }

    public static Document parseWallEntry(JSONObject jsonObject) {
        Document document = null;

        try {
            Database database = AbstractApplication.get().getDatabase();

            Map<String, Object> props = new HashMap<String, Object>();

            String thumb = "";

            props.put("clazz", TAG);

            // A post with "content" is stored in full; one without it keeps its "taster" and gets
            // empty content, which the merge below uses to tell them apart.
            if (jsonObject.has("content")) {
                props.put("postId", jsonObject.getString("postId"));
                props.put("content", jsonObject.getString("content"));
                props.put("created", new Date(jsonObject.getLong("created")));
                // A missing avatar gives an empty string, which decodes to zero bytes yet still
                // produces an "image" attachment.
                thumb = jsonObject.optString("avatar");
                props.put("author", jsonObject.getString("author"));
                props.put("lastModified", new Date(jsonObject.getLong("lastModified")));
                props.put("type", jsonObject.getString("type"));
            } else {
                props.put("postId", jsonObject.getString("postId"));
                props.put("taster", jsonObject.getString("taster"));
                props.put("content", "");
                props.put("created", new Date(jsonObject.getLong("created")));
                thumb = jsonObject.optString("avatar");
                props.put("author", jsonObject.getString("author"));
                props.put("lastModified", new Date(jsonObject.getLong("lastModified")));
                props.put("type", jsonObject.getString("type"));
            }

            document = database.createDocument();
            final UnsavedRevision rev = document.createRevision();
            rev.setUserProperties(props);

            byte[] thumbBytes = Base64.decode(thumb, Base64.DEFAULT);
            rev.setAttachment("image", "image/jpg", new ByteArrayInputStream(thumbBytes));

            Document existingDoc = null;

            Query existQuery = getQuery();

            // Look for an already stored post with the same id
            for (final Iterator<QueryRow> it = existQuery.run(); it.hasNext(); ) {
                final QueryRow row = it.next();
                // The search scans every row in the view, so its cost grows with the number of
                // stored posts.
                String thisKey = (String) ((List) row.getKey()).get(0);

                if (thisKey.equals(props.get("postId"))) {
                    existingDoc = row.getDocument();
                    break;
                }
            }

            // For a known post the freshly built revision is never saved; the stored document only
            // takes the new content when its own is empty. For example, stored "" and incoming
            // "Great win" becomes "Great win", while a summary never overwrites full content.
            if (existingDoc != null) {
                existingDoc.update(new Document.DocumentUpdater() {
                    @Override
                    public boolean update(UnsavedRevision newRevision) {
                        Map<String, Object> properties = newRevision.getUserProperties();
                        if (((String) properties.get("content")).isEmpty()) {
                            properties.put("content", rev.getProperties().get("content"));
                        }
                        newRevision.setUserProperties(properties);
                        // Returning true makes the updater save the changed revision.
                        return true;
                    }
                });
                return existingDoc;
            } else {
                rev.save();
            }

        } catch (Exception ex) {
            // Any failure, from a missing required field to an invalid Base64 avatar, is logged
            // and yields null.
            Timber.e(ex, "Unable to parse new wall JSON");
            return null;
        }

        // Reached only for a newly saved post; a merged post returned earlier.
        return document;
    }

    private static void deleteExcessiveWallEntries() {
        try {
            Database db = AbstractApplication.get().getDatabase();
            QueryEnumerator result = getDeleteQuery().run();

            // Rows come in descending key order, so the last rows hold the smallest keys and are
            // purged. Example: 250 rows gives overage 50, purging rows 249 down to 200 and leaving
            // 200.
            int overage = result.getCount() - WALL_DELETE_LIMIT;
            if(overage>0) {
                for (int i = 0; i < overage; i++) {
                    String docId = result.getRow(result.getCount() - i - 1).getDocumentId();
                    Document document = db.getDocument(docId);
                    document.purge();
                }
            }
        } catch (CouchbaseLiteException e) {
            Timber.e(e, "Unable to delete wall entries");
        }
    }
}
