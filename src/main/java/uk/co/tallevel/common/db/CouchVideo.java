/*
 * Stores a video feed in the local database and serves it back as queries sorted newest first.
 * parseVideoList reads the "Items" array of a JSON object. It purges the documents already stored
 * for the requested type, then turns each entry into a new document marked with this class name
 * and a type of "News" or "Highlights". getQuery and getDeleteQuery install a map on a named view
 * the first time they run, and key each matching document by its publish time.
 */
package uk.co.tallevel.common.db;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractApplication;

public class CouchVideo {

    public static final String TAG = CouchVideo.class.getName();
    private static final String VIDEO_NEWS_VIEW = "videoNewsView";
    private static final String VIDEO_NEWS_DELETE = "videoNewsDelete";
    private static final String HIGHTLIGHTS_VIEW = "highlightsView";
    private static final String HIGHTLIGHTS_DELETE = "highlightsDelete";
    private static final String UNKNOWN = "unknown";

    /**
     * The map is registered only when the view has none, so the type captured by the first call
     * for a view name is the one its index keeps filtering on.
     */
    public static Query getQuery(final String type) {
        Database database = AbstractApplication.get().getDatabase();
        View videoView = database.getView(getVideoView(type, Action.VIEW));

        if (videoView.getMap() == null) {
            Mapper map = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object clazz = document.get("clazz");
                    Object eType = document.get("type");
                    // Both the class marker and the type must match, so documents of other classes
                    // or of the other video type never enter this index.
                    if (TAG.equals(clazz) && type.equals(eType)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("publishedAtEpoch"));
                        emitter.emit(keys, document);
                    }
                }
            };

            // The version string marks the map logic; the index is rebuilt only when this value
            // changes.
            videoView.setMap(map, "1");
        }
        Query query = videoView.createQuery();
        query.setDescending(true);
        return query;
    }

    /**
     * Same filter and key as getQuery under its own view name, so purging runs a separate query
     * over the same documents.
     */
    public static Query getDeleteQuery(final String type) {
        Database database = AbstractApplication.get().getDatabase();
        View videoView = database.getView(getVideoView(type, Action.DELETE));

        if (videoView.getMap() == null) {
            Mapper map = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object clazz = document.get("clazz");
                    Object eType = document.get("type");
                    if (TAG.equals(clazz) && type.equals(eType)) {
                        List<Object> keys = new ArrayList<Object>();
                        keys.add(document.get("publishedAtEpoch"));
                        emitter.emit(keys, document);
                    }
                }
            };

            videoView.setMap(map, "1");
        }

        Query query = videoView.createQuery();
        query.setDescending(true);

        return query;
    }

    /**
     * Picks the view name from type and action, for example "Highlights" with DELETE gives the
     * highlights delete view; any other type resolves to one shared name for both actions.
     */
    private static String getVideoView(String type, Action action) {
        if (type.equals("News")) {
            return action.equals(Action.VIEW) ? VIDEO_NEWS_VIEW : action.equals(Action.DELETE) ? VIDEO_NEWS_DELETE : UNKNOWN;
        } else if (type.equals("Highlights")) {
            return action.equals(Action.VIEW) ? HIGHTLIGHTS_VIEW : action.equals(Action.DELETE) ? HIGHTLIGHTS_DELETE : UNKNOWN;
        } else {
            return UNKNOWN;
        }
    }


    public static void parseVideoList(String data, String type) {
        try {
            AbstractApplication.get().getDatabase();

            JSONObject root = new JSONObject(data);
            JSONArray entries = root.getJSONArray("Items");

            // Purging happens only after the root and its "Items" array parsed, so a malformed
            // payload leaves stored entries untouched; a bad single entry is skipped by
            // parseVideoEntry.
            deleteVideoEntries(type);

            for (int i = 0; i < entries.length(); i++) {
                parseVideoEntry(entries.getJSONObject(i), type);
            }

        } catch (Exception ex) {
            Timber.e(ex, "Unable to parse news feed");
        }
    }

    /**
     * Returns the created document even when it was not saved, and null when a required field is
     * missing or mistyped, since every exception is caught and logged here.
     */
    public static Document parseVideoEntry(JSONObject videoJSON, String type) throws CouchbaseLiteException {
        try {
            Document document = AbstractApplication.get().getDatabase().createDocument();

            UnsavedRevision rev = document.createRevision();
            Map<String, Object> properties = new HashMap<String, Object>();

            properties.put("clazz", TAG);
            properties.put("id", videoJSON.getString("Id"));
            properties.put("title", videoJSON.getString("Title"));
            properties.put("body", videoJSON.getString("Body"));
            properties.put("publishedAtEpoch", videoJSON.getLong("PublishedAtEpoch"));
            properties.put("publishedFromEpoch", videoJSON.getLong("PublishedFromEpoch"));
            properties.put("publishedToEpoch", videoJSON.getLong("PublishedToEpoch"));
            properties.put("duration", videoJSON.getInt("Duration"));
            properties.put("imageURL", videoJSON.getString("Image"));
            properties.put("videoURL", "http://video.example/manifests/YOUR_STREAM_PARTNER_ID/" + videoJSON.getString("Id") + "/?sessionid=");


            boolean isHighlights = false;

            // isNull is true for an absent key as well as a JSON null, so an entry without tags is
            // classed as News.
            if (!videoJSON.isNull("Tags")) {
                JSONArray tags = videoJSON.getJSONArray("Tags");

                for (int j = 0; j < tags.length(); j++) {
                    // Matching is case-insensitive and by substring: a tag "Match Highlights"
                    // lowercases to "match highlights", contains "highlight", and makes the entry
                    // Highlights.
                    if (tags.optString(j).toLowerCase().contains("highlight")) {
                        isHighlights = true;
                        break;
                    }
                }
            }

            properties.put("type", isHighlights ? "Highlights" : "News");
            rev.setUserProperties(properties);

            // Only entries whose derived type equals the requested type are saved; a highlights
            // entry read while refreshing "News" gets no saved revision.
            if (type.equals(properties.get("type"))) {
                rev.save();
            }

            return document;
        } catch (Exception ex) {
            Timber.e(ex, "Unable to parse new video JSON");
        }

        return null;
    }

    private static void deleteVideoEntries(String type) {
        try {
            QueryEnumerator result = getDeleteQuery(type).run();
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                Document document = row.getDocument();
                // Purge removes the document and its history locally instead of leaving a deletion
                // marker.
                document.purge();
            }
        } catch (CouchbaseLiteException e) {
            Timber.e(e, "Unable to delete video entries");
        }
    }

    private static enum Action {
        VIEW, DELETE
    }
}
