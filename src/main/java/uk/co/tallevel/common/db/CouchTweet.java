/*
 * Caches tweet feeds of several named types in the Couchbase Lite database. parseTweets first
 * purges a type's tweets beyond two hundred stored ones, then hands every tweet to parseTweet.
 * parseTweet builds a document from the tweet and its avatar, then either saves it or merges fresh
 * text and counts into a stored copy with the same tweetId. getTweetView maps each type and action
 * to its own view name. Both query builders register a map that selects documents of this clazz
 * and type, keyed by tweetId and read in descending key order.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.view.util.UtilityFunctions;

public class CouchTweet {

	public static final String TAG = CouchTweet.class.getName();

	/**
	 * Selects between the read view and the deletion view of a feed type in getTweetView.
	 */
	private enum Action{
		DELETE,
		VIEW
	}

	private static final String CLUB_DELETE = "clubTweetsDelete";
	private static final String CLUB_VIEW = "clubTweets";

	private static final String HASHTAG_DELETE = "hashtagTweetsDelete";
	private static final String HASHTAG_VIEW = "hashtagTweets";

	private static final String ME_DELETE = "meTweetsDelete";
	private static final String ME_VIEW = "meTweets";

	private static final String NFFC_TICKETS_DELETE = "nffcTicketsDelete";
	private static final String NFFC_TICKETS_VIEW = "nffcTicketsTweets";

	private static final String NFFC_RETAIL_DELETE = "nffcRetailDelete";
	private static final String NFFC_RETAIL_VIEW = "nffcRetailTweets";

	private static final String NFFC_CORPORATE_DELETE = "nffcCorporateDelete";
	private static final String NFFC_CORPORATE_VIEW = "nffcCorporateTweets";

	private static final String NFFC_BEAR_DELETE = "nffcBearDelete";
	private static final String NFFC_BEAR_VIEW = "nffcBearTweets";

	private static final String HTAFC_BUSINESS_DELETE = "htafcBusinessDelete";
	private static final String HTAFC_BUSINESS_VIEW = "htafcBusinessTweets";

	private static final String HTAFC_CANALSIDE_DELETE = "htafcCanalsideDelete";
	private static final String HTAFC_CANALSIDE_VIEW = "htafcCanalsideTweets";

	private static final String HTAFC_FOUNDATION_DELETE = "htafcFoundationDelete";
	private static final String HTAFC_FOUNDATION_VIEW = "htafcFoundationTweets";

	private static final String HTAFC_TICKETS_DELETE = "htafcTicketsDelete";
	private static final String HTAFC_TICKETS_VIEW = "htafcTicketsTweets";

	private static final String HTAFC_MEGASTORE_DELETE = "htafcMegastoreDelete";
	private static final String HTAFC_MEGASTORE_VIEW = "htafcMegastoreTweets";

	/**
	 * Shared fallback view name for any type getTweetView does not list.
	 */
	private static final String UNKNOWN = "unknown";

	private static final int TWITTER_DELETE_LIMIT = 200;

	/**
	 * Retrieves a list of Tweets for consumption
	 * @return The resulting query
     */
	public static com.couchbase.lite.Query getQuery(final String type){
		Database database = AbstractApplication.get().getDatabase();

		View view = database.getView(getTweetView(type, Action.VIEW));

		if(view.getMap() == null){
			Mapper mapper = new Mapper() {
				@Override
				public void map(Map<String, Object> jsonMapper, Emitter emitter) {
					// Both tests are needed: clazz keeps other document kinds out and type keeps
					// feeds apart.
					if(TAG.equals(jsonMapper.get("clazz")) && type.equals(jsonMapper.get("type"))){
						List<Object> keyList = new ArrayList<Object>();
						keyList.add(jsonMapper.get("tweetId"));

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
	 * Retrieves a list of Tweets for deletion (excessive entries older than the last 200)
	 * @return The resulting query
     */
	public static com.couchbase.lite.Query getDeleteQuery(final String type) {
		Database database = AbstractApplication.get().getDatabase();

		View view = database.getView(getTweetView(type, Action.DELETE));

		if(view.getMap() == null){
			Mapper mapper = new Mapper() {
				@Override
				public void map(Map<String, Object> jsonMapper, Emitter emitter) {
					if(TAG.equals(jsonMapper.get("clazz")) && type.equals(jsonMapper.get("type"))){
						List<Object> keyList = new ArrayList<Object>();
						keyList.add(jsonMapper.get("tweetId"));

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
	 * Converts the Twitter Feed into Couch Documents
	 * @param data
     * @param type - The tweet feed type
     */
	public static void parseTweets(String data, String type, Boolean isFiltered){

		try{
			JSONObject jsonObj = new JSONObject(data);
			JSONArray jsonAvatarArray = jsonObj.getJSONArray("avatars");
			JSONArray jsonTweetArray = jsonObj.getJSONArray("tweets");

			// Trimming happens before this batch is stored, so a type can hold more than the limit
			// until the next feed.
			deleteExcessiveTweets(type);

			//Parse JSON into Couch
			for(int i = 0; i < jsonTweetArray.length(); i++){
				JSONObject jsonTweet = jsonTweetArray.getJSONObject(i);
				// parseTweet catches its own failures and returns null, so one bad tweet does not
				// stop the loop; an exception from getJSONObject on a malformed element does end
				// it.
				parseTweet(jsonTweet, jsonAvatarArray, type);
			}

		} catch (Exception e) {
			Timber.e(e, "Unable to parse twitter feed");
		}
	}

	/**
	 * Converts a JSON Object into a Couch Document
	 * @param jsonTweet
	 * @param jsonAvatarArray
     * @param type - The tweet feed type
	 * @return The newly created Couch Document
	 * @throws com.couchbase.lite.CouchbaseLiteException
     */
	public static Document parseTweet(JSONObject jsonTweet, JSONArray jsonAvatarArray, String type)throws CouchbaseLiteException{
		Document document = null;
		try{
			Database database = AbstractApplication.get().getDatabase();

			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("clazz", TAG);

			String tweetId = jsonTweet.getString("tweetId");
			properties.put("tweetId", tweetId);
			properties.put("type", type);

			//Will have a 'retweet' object if its a re-tweet
			Boolean isRetweet = jsonTweet.getBoolean("isRetweet");
			JSONObject jsonMsg;
			String imageData;

			//Retweet
			if(isRetweet) {
				String timestamp;

				timestamp = jsonTweet.getString("createdAt");
				// Stored as the number from getTime() on the parsed createdAt rather than as the
				// feed's string.
				properties.put("timestamp", UtilityFunctions.getTwitterDate(timestamp).getTime());
				
				String retweetId;

				retweetId = jsonTweet.getString("tweetId");
				// retweetId holds the outer tweetId, the same value as tweetId.
				properties.put("retweetId", retweetId);

				String retweetName;
				String retweetScreenName;

				jsonMsg = jsonTweet.getJSONObject("storedUser");
				retweetName = jsonMsg.getString("name");
				properties.put("retweetName", retweetName);

				retweetScreenName = jsonMsg.getString("screenName");
				properties.put("retweetSreenName", "@"+retweetScreenName);

				jsonMsg = jsonTweet.getJSONObject("retweet");
				String retweetText;

				retweetText = jsonMsg.getString("text");
				properties.put("text", retweetText);

				int retweetFavoriteCount;
				int retweetRetweetCount;

				retweetFavoriteCount = jsonMsg.getInt("favoriteCount");
				retweetRetweetCount = jsonMsg.getInt("retweetCount");
				properties.put("favoriteCount", retweetFavoriteCount);
				properties.put("retweetCount", retweetRetweetCount);

				String name;
				String screenName;

				jsonMsg = jsonMsg.getJSONObject("storedUser");
				name = jsonMsg.getString("name");
				properties.put("name", name);

				screenName = jsonMsg.getString("screenName");
				properties.put("screenName", "@"+screenName);

				// imageIndex is a position in the avatars array; e.g. imageIndex 2 selects the
				// third Base64 string there.
				imageData = jsonAvatarArray.getString(jsonMsg.getInt("imageIndex"));

				properties.put("isRetweet", true);
				// Per-user flags always start false for a new document; the merge below never
				// overwrites them.
				properties.put("isUserFavored", false);
				properties.put("isUserRetweeted", false);
			}else{
				imageData = jsonAvatarArray.getString(jsonTweet.getJSONObject("storedUser").getInt("imageIndex"));
				String timestamp;

				timestamp = jsonTweet.getString("createdAt");
				properties.put("timestamp", UtilityFunctions.getTwitterDate(timestamp).getTime());

				String text;

				text = jsonTweet.getString("text");
				properties.put("text", text);

				int favoriteCount;
				int retweetCount;

				favoriteCount = jsonTweet.getInt("favoriteCount");
				retweetCount = jsonTweet.getInt("retweetCount");
				properties.put("favoriteCount", favoriteCount);
				properties.put("retweetCount", retweetCount);

				String name;
				String screenName;

				jsonMsg = jsonTweet.getJSONObject("storedUser");
				name = jsonMsg.getString("name");
				properties.put("name", name);

				screenName = jsonMsg.getString("screenName");
				properties.put("screenName", "@"+screenName);

				properties.put("isRetweet", false);
				properties.put("isUserFavored", false);
				properties.put("isUserRetweeted", false);
			}

			// The document is created before the duplicate check; if a match is found, its
			// revision is not saved.
			document = database.createDocument();

			final UnsavedRevision revision = document.createRevision();

			revision.setUserProperties(properties);
			// Every tweet gets an image attachment, so a missing avatar entry or invalid Base64
			// throws and the tweet is skipped.
			revision.setAttachment("image", "image/jpg", new ByteArrayInputStream(Base64.decode(imageData, Base64.DEFAULT)));

			//Check for Duplicate
			com.couchbase.lite.Query query = getQuery(type);
			QueryEnumerator result = query.run();

			Document existingDocument = null;
			for (Iterator<QueryRow> it = result; it.hasNext(); ) {
				QueryRow row = it.next();
				// Keys are one-element lists emitted by the map, so element 0 is the tweetId; the
				// query runs over all stored tweets of this type.
				if(((String)((List)row.getKey()).get(0)).equals(tweetId)) {
					//Document already exists
					existingDocument = row.getDocument();
					break;
				}
			}

			if(existingDocument != null){
				// Fresh counts and text from this feed are applied to the stored tweet, which keeps
				// its per-user flags. Nothing is saved when they are unchanged, and the new
				// revision itself is never saved.
				existingDocument.update(new Document.DocumentUpdater() {
					@Override
					public boolean update(UnsavedRevision newRevision) {
						Map<String, Object> properties = newRevision.getUserProperties();
						// A copy taken before the three puts, so the comparison sees old against
						// new: a stored favoriteCount of 3 against a fetched 5 gives true.
						Map<String, Object> stored = new HashMap<String, Object>(properties);
						properties.put("text", revision.getProperties().get("text"));
						properties.put("favoriteCount", revision.getProperties().get("favoriteCount"));
						properties.put("retweetCount", revision.getProperties().get("retweetCount"));
						newRevision.setUserProperties(properties);
						return !properties.equals(stored);
					}
				});
				document = existingDocument;
			}else{
				revision.save();
			}

		} catch (Exception e) {
			Timber.e(e, "Unable to parse new twitter JSON");
			document = null;
		}	

		return document;
	}

    /**
     * Resolves type and action to a view name through a chained conditional: "club" with VIEW
     * gives clubTweets and with DELETE gives clubTweetsDelete. A type outside the listed strings
     * gives UNKNOWN for either action, matching is case-sensitive, and a null type throws.
     */
    private static String getTweetView(String type, Action action) {
        return type.equals("club") ? action.equals(Action.VIEW) ? CLUB_VIEW : action.equals(Action.DELETE) ? CLUB_DELETE : UNKNOWN : type.equals("hashtag") ? action.equals(Action.VIEW) ? HASHTAG_VIEW : action.equals(Action.DELETE) ? HASHTAG_DELETE : UNKNOWN : type.equals("me") ? action.equals(Action.VIEW) ? ME_VIEW : action.equals(Action.DELETE) ? ME_DELETE : UNKNOWN : type.equals("nffctickets") ? action.equals(Action.VIEW) ? NFFC_TICKETS_VIEW : action.equals(Action.DELETE) ? NFFC_TICKETS_DELETE : UNKNOWN : type.equals("nffcretail") ? action.equals(Action.VIEW) ? NFFC_RETAIL_VIEW : action.equals(Action.DELETE) ? NFFC_RETAIL_DELETE : UNKNOWN : type.equals("nffccorporate") ? action.equals(Action.VIEW) ? NFFC_CORPORATE_VIEW : action.equals(Action.DELETE) ? NFFC_CORPORATE_DELETE : UNKNOWN : type.equals("nffcbear") ? action.equals(Action.VIEW) ? NFFC_BEAR_VIEW : action.equals(Action.DELETE) ? NFFC_BEAR_DELETE : UNKNOWN :  type.equals("htafcbusiness") ? action.equals(Action.VIEW) ? HTAFC_BUSINESS_VIEW : action.equals(Action.DELETE) ? HTAFC_BUSINESS_DELETE : UNKNOWN :  type.equals("htafccanalside") ? action.equals(Action.VIEW) ? HTAFC_CANALSIDE_VIEW : action.equals(Action.DELETE) ? HTAFC_CANALSIDE_DELETE : UNKNOWN :  type.equals("htafcfoundation") ? action.equals(Action.VIEW) ? HTAFC_FOUNDATION_VIEW : action.equals(Action.DELETE) ? HTAFC_FOUNDATION_DELETE : UNKNOWN :  type.equals("htafctickets") ? action.equals(Action.VIEW) ? HTAFC_TICKETS_VIEW : action.equals(Action.DELETE) ? HTAFC_TICKETS_DELETE : UNKNOWN :  type.equals("htafcmegastore") ? action.equals(Action.VIEW) ? HTAFC_MEGASTORE_VIEW : action.equals(Action.DELETE) ? HTAFC_MEGASTORE_DELETE : UNKNOWN : UNKNOWN;
    }

	/**
	 * Deletes excessive Tweets
     * @param type - The tweet feed type
     */
	private static void deleteExcessiveTweets(String type){
		try{
			Database database = AbstractApplication.get().getDatabase();
			com.couchbase.lite.Query deleteQuery = getDeleteQuery(type);
			QueryEnumerator deleteResult = deleteQuery.run();

			//Delete Excessive Tweets from DB
			int deleteCount = deleteResult.getCount() - TWITTER_DELETE_LIMIT;
			if(deleteCount > 0) {
				for(int i = 0; i < deleteCount; i++) {
					com.couchbase.lite.QueryRow deleteRow = deleteResult.getRow(deleteResult.getCount() - (i + 1));

					Document deletionDocument = database.getDocument(deleteRow.getDocumentId());

					// Purged directly without a prior delete, which removes the document from the
					// local database.
					deletionDocument.purge();
				}
			}
		}catch (CouchbaseLiteException e){
			Timber.e(e, "Unable to delete tweets of type %s", type);
		}
	}
}
