/*
 * Holds the constants that the binder and the remote service must agree on: broadcast actions and
 * extras, bundle keys, message codes and the API version. Codes from 10 to 20 are sent by the
 * binder, and codes from 100 to 200 are replies it handles.
 */
package uk.co.tallevel.hivecore.app.shared;

public class Statics {
	
	/**
	 * cacheReceiver forwards local broadcasts with this action to request().
	 */
	public final static String ACTION_REQUEST_ASSET = "uk.co.tallevel.hivecore.app.dtn.cache.service.ACTION_REQUEST_ASSET";
	public final static String RESPONSE_INTENT_ACTION = "uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE";
	
	public final static String EXTRA_ASSET = "uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_ASSET";
	public final static String EXTRA_CACHE_ENTRY = "uk.co.tallevel.hivecore.app.dtn.cache.service.EXTRA_CACHE_ENTRY";

	/**
	 * Boolean in the registration reply; false makes the binder open setup.
	 */
	public final static String BUNDLE_REGISTRATION_STATUS = "REGISTRATION_STATUS";

	public final static String BUNDLE_BASE_PACKAGE = "BASE_PACKAGE";
	public final static String BUNDLE_APP_DETAILS = "APP_DETAILS";
	public final static String BUNDLE_APP_INSTALLATION_ID = "APP_INSTALLATION_ID";
	public final static String BUNDLE_ASSET_REQUEST = "ASSET_REQUEST";
	public final static String BUNDLE_REGISTRATION_VERSION = "REGISTRATION_VERSION";
	
	public static final String BUNDLE_STICKY_ARRAY_LIST = "STICKY_URLS";

	//messages from binder
	public final static int MESSAGE_REGISTER = 20;
	/**
	 * Sent with the asset request and the base package under BUNDLE_ASSET_REQUEST.
	 */
	public final static int MESSAGE_ASSET_REQUEST = 10;
	public final static int MESSAGE_DEBUG_MODE = 11;
	public final static int MESSAGE_DEBUG_STATS = 12;
	public static final int MESSAGE_SET_STICKY_URLS = 13;
	
	//responses from core
	public final static int RESPONSE_REGISTRATION = 200;
	public final static int RESPONSE_ASSET_RESOLVED = 100;
	/**
	 * Reply whose content arrives through a file descriptor rather than a parcelled
	 * CachedHttpResponse.
	 */
	public final static int RESPONSE_ASSET_RESOLVED_V2 = 101;
	

	/**
	 * Sent under BUNDLE_REGISTRATION_VERSION with every registration.
	 */
	public final static int HIVE_CORE_API_VERSION = 3;
	//actions
	public static final String ACTION_DTN_MANAGER_STATUS = "uk.co.tallevel.hivecore.app.dtn.DTNManagerService.ACTION_DTN_MANAGER_STATUS";
	
	//extras
	public static final String EXTRA_DTN_MANAGER_STATE = "uk.co.tallevel.hivecore.app.dtn.DTNManagerService.EXTRA_DTN_MANAGER_STATE";


	public static String ACTION_UPDATE_WHITELIST = "uk.co.tallevel.hivecore.app.management.WhiteListService.UPDATE_WHITELIST";
	public static String RESULT_WHITELIST_UPDATED = "uk.co.tallevel.hivecore.app.management.WhiteListService.WHITELIST_UPDATED";
	public static String EXTRA_BASE_PACKAGE = "EXTRA_BASE_PACKAGE";
	
	
	

}
