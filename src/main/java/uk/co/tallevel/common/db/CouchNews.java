/*
 * Stores a JSON news feed in the Couchbase Lite database and exposes queries over it.
 * parseNewsList first trims the stored news down to the newest fifty by publish date, then turns
 * each feed entry into a document through parseNewsEntry. An entry without a content field is an
 * article, and one with content is an article body. Entries are matched by id, so a later entry is
 * merged into an existing document instead of creating a second one. Both views select documents
 * whose clazz equals TAG, key them by publishDate and are read newest first.
 */
package uk.co.tallevel.common.db;

import android.util.Base64;

import com.couchbase.lite.Attachment;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.view.util.UtilityFunctions;

public class CouchNews {

	/**
	 * Written into each document's clazz property; the map functions use it to tell news documents
	 * apart from others in the same database.
	 */
	public static final String TAG = CouchNews.class.getName();

	private static final String NEWS_DELETE = "newsDelete";
	private static final String NEWS_VIEW = "newsView";

	private static final int NEWS_DELETE_LIMIT = 50;

	/**
	 * Registers the view's map function on first use and returns a newest-first query; returns
	 * null if the database yields no view.
	 */
	public Query getQuery(){
		Query query = null;

		View view = AbstractApplication.get().getDatabase().getView(NEWS_VIEW);

		if(null != view){
			if(view.getMap() == null){
				Mapper mapper = new Mapper() {
					@Override
					public void map(Map<String, Object> jsonMapper, Emitter emitter) {
						if(TAG.equals(jsonMapper.get("clazz"))){
							List<Object> keyList = new ArrayList<Object>();
							keyList.add(jsonMapper.get("publishDate"));

							emitter.emit(keyList, jsonMapper);
						}
					}
				};
				// If you change the map function, you can re-register it here. Instead, it is a good idea to update the version string.
				String version = "1";
				view.setMap(mapper, version);
			}

			query = view.createQuery();
			query.setDescending(true);
		}

		return query;
	}

	/**
	 * Converts the news feed into Couch Documents
	 * @param data
	 */
	public static void parseNewsList(String data){
		try{
			JSONArray jsonNewsArray = new JSONArray(data);

			// Trimming runs before this batch is added, so the stored count can exceed the limit
			// until the next call.
			deleteExcessiveNewsEntries();

			//Parse JSON into Couch
			for(int i = 0; i < jsonNewsArray.length(); i++){
				JSONObject jsonArticle = jsonNewsArray.getJSONObject(i);
				parseNewsEntry(jsonArticle);
			}

		} catch (Exception e) {
			Timber.e(e, "Unable to parse news feed");
		}
	}

	/**
	 * Converts a JSON Object into a Couch Document
	 * @param jsonArticle
	 * @return The newly created Couch Document
	 * @throws com.couchbase.lite.CouchbaseLiteException
     */
	public static Document parseNewsEntry(final JSONObject jsonArticle)throws CouchbaseLiteException{
		// Builds an unsaved revision from the entry, then looks for a stored document with the
		// same newsArticleID; a match is updated in place and returned, otherwise the new revision
		// is saved and its document returned. Any exception is logged and null is returned.
		Document document = null;
        try{
            Database database = AbstractApplication.get().getDatabase();

            document = database.createDocument();
            final UnsavedRevision revision = document.createRevision();

            final Map<String, Object> properties = new HashMap<>();
            properties.put("clazz", TAG);

            String newsArticleID = "";
            String imageData = "";
            // Final so the updater below can read it after the branch.
            final Boolean isArticle;
            if(!jsonArticle.has("content")){
                //This entry contains article data
                isArticle = true;

                String title;
                String teaser;
                Long publishDate;
                String articleURL;
				String hiResImgURL;

                newsArticleID = jsonArticle.getString("id");
                properties.put("newsArticleID", newsArticleID);

                title	       = jsonArticle.getString("title");
                properties.put("title", UtilityFunctions.stripHTMLFromString(title));

                try{
                    teaser = jsonArticle.getString("teaser");
                    properties.put("teaser", UtilityFunctions.stripHTMLFromString(teaser));
                }catch(JSONException e){
                    // A missing teaser falls back to fixed text instead of failing the whole
                    // entry.
                    properties.put("teaser", "Click Here for More Information");
                }

                properties.put("content", "");

                publishDate    = jsonArticle.getLong("date");
                properties.put("publishDate", publishDate);

                articleURL     = jsonArticle.getString("url");
                properties.put("articleURL", articleURL);

				hiResImgURL     = jsonArticle.getString("hiResImgUrl");
				properties.put("hiResImgURL", hiResImgURL);

                // optString gives an empty string when base64img is absent, which skips the
                // attachment below.
                imageData = jsonArticle.optString("base64img");

                revision.setUserProperties(properties);
            }else{
                isArticle = false;

                String articleBody;
                articleBody = jsonArticle.getString("content");
                properties.put("content", articleBody);

                // The id is used only for matching against stored articles below; the properties
                // of a body hold just clazz and content.
                newsArticleID = jsonArticle.getString("id");

                revision.setUserProperties(properties);
            }

			// Only article entries can reach this with data; the image is decoded from Base64 into
			// an attachment named image.
			if(!imageData.isEmpty()) {
				revision.setAttachment("image", "image/jpg", new ByteArrayInputStream(Base64.decode(imageData, Base64.DEFAULT)));
			}

			Document existingDocument = null;

			//Check for Duplicate
			com.couchbase.lite.Query query = new CouchNews().getQuery();
			QueryEnumerator result = query.run();
			for (Iterator<QueryRow> it = result; it.hasNext(); ) {
				QueryRow row = it.next();
				// A body stored before its article has no newsArticleID.
				if(newsArticleID.equals(row.getDocument().getProperty("newsArticleID"))) {
					existingDocument = row.getDocument();
					break;
				}
			}

			if(existingDocument != null){
				existingDocument.update(new Document.DocumentUpdater() {
					@Override
					public boolean update(UnsavedRevision newRevision) {
						try {
							Map<String, Object> properties = newRevision.getUserProperties();

							// For an article only the image URL and attachment are refreshed;
							// title, teaser, date and URL keep their stored values. A body copies
							// its content into the matched article.
							if (isArticle) {
								properties.put("hiResImgURL", revision.getProperties().get("hiResImgURL"));
								try {
									// Update attachment
									newRevision.removeAttachment("image");

									Attachment attachment = revision.getAttachment("image");
									if (attachment != null) {
										newRevision.setAttachment("image", "image/jpg", attachment.getContent());
									}
								} catch (CouchbaseLiteException e) {
									Timber.e(e, "Error updating Attachment");
								}
							} else {
								properties.put("content", revision.getProperties().get("content"));
							}
							newRevision.setUserProperties(properties);
						} catch (Exception e) {
							Timber.e(e, "Error updating Attachment");
							// Returning false leaves the document unsaved.
							return false;
						}
						return true;
					}
					});
				// The new revision built above is not saved in this case.
				document = existingDocument;
			}else{
				revision.save();
			}
        }catch (Exception e) {
            Timber.e(e, "Unable to parse new news JSON");
            document = null;
        }

		return document;
	}

	/**
	 * Retrieves a list of News Articles for Deletion
	 * @return A list of News Article Couch Documents
     */
	public static com.couchbase.lite.Query getDeleteQuery(){
		// Same map and ordering as getQuery under a separate view name; static so deletion can run
		// without an instance.
		Database database = AbstractApplication.get().getDatabase();

		View view = database.getView(NEWS_DELETE);

		if(view.getMap() == null){
			Mapper mapper = new Mapper() {
				@Override
				public void map(Map<String, Object> jsonMapper, Emitter emitter) {
					if(TAG.equals(jsonMapper.get("clazz"))){
						List<Object> keyList = new ArrayList<Object>();
						keyList.add(jsonMapper.get("publishDate"));

						emitter.emit(keyList, jsonMapper);
					}
				}
			};
			// If you change the map function, you can re-register it here. Instead, it is a good idea to update the version string.
			String version = "1";
			view.setMap(mapper, version);
		}

		com.couchbase.lite.Query query = view.createQuery();

		query.setDescending(true);

		return query;
	}

	/**
	 * Deletes excessive News Article entries
     */
	private static void deleteExcessiveNewsEntries(){
		try{
			Database database = AbstractApplication.get().getDatabase();

			com.couchbase.lite.Query deleteQuery = getDeleteQuery();
			QueryEnumerator deleteResult = deleteQuery.run();

			//Delete excessive news entries from DB
			int deleteCount = deleteResult.getCount() - NEWS_DELETE_LIMIT;
			if(deleteCount > 0) {
				for(int i = 0; i < deleteCount; i++) {
					com.couchbase.lite.QueryRow deleteRow = deleteResult.getRow(deleteResult.getCount() - (i + 1));

					Document deletionDocument = database.getDocument(deleteRow.getDocumentId());

					// Purge runs only after delete succeeds and then drops the document from the
					// local database entirely.
					if(deletionDocument.delete()){
						deletionDocument.purge();
					}
				}
			}
		}catch (CouchbaseLiteException e){
			Timber.e(e, "Unable to delete news entries");
		}
	}
}
