/*
 * Connects an Activity to a service in another package through a Messenger binding, registers the
 * app with it, forwards asset requests and hands each resolved response to the subclass through
 * assetResolved. onResume registers a local broadcast receiver and calls bindToHiveCore. That call
 * tears down any earlier connection, builds a reply Messenger, posts an install check and a
 * 7-second failure fallback, shows a progress dialog and binds. Once connected it sends a
 * registration. A positive reply marks the binder bound, cancels the fallback and starts a
 * CacheSocketReceiver. A rejection, a failed send or the expired fallback opens HiveCoreSetup and
 * finishes the Activity, and onPause undoes the binding and all pending callbacks.
 */
package uk.co.tallevel.hivecore.app.shared;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import timber.log.Timber;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.acra.util.Installation;

import uk.co.tallevel.common.view.setup.hivecore.HiveCoreSetup;
import uk.co.tallevel.common.view.util.UtilityFunctions;

public abstract class HiveCoreBinder {
	
	/**
	 * Posted at the start of every bind. It looks for a non-system installed package with the
	 * expected name and, if there is none, opens the setup screen and finishes the Activity.
	 */
	final Runnable hiveCoreCheck = new Runnable() {
		@Override
		public void run() {
			boolean found = false;
			final List<ApplicationInfo> packages = app.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			for (final ApplicationInfo applicationInfo : packages) {
				// The ternary can only turn found to true, so a later non-matching package never
				// resets it; a copy flagged as a system package does not count.
				found = !isSystemPackage(applicationInfo) && applicationInfo.packageName.equals("uk.co.tallevel.hivecore.app") ? true : found;
			}
			if(!found){
				app.startActivity(new Intent(app.getApplicationContext(), HiveCoreSetup.class));
				app.finish();
			}
		}

		public boolean isSystemPackage(ApplicationInfo applicationInfo) {
	        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	    }
	};
	
	
	/**
	 * Fallback posted 7000 ms after each bind. It is removed by a positive registration reply or
	 * by onPause; if it ever runs, setup is shown.
	 */
	final Runnable binderFail = new Runnable() {
		
		@Override
		public void run() {
			app.startActivity(new Intent(app.getApplicationContext(), HiveCoreSetup.class));
			app.finish();
		}
	};
	
	private Activity app;
	Handler handler = new Handler();
	private LocalBroadcastManager localBroadcastManager;
	private ProgressDialog hiveCoreDialog;
	private String basePackage;
	private boolean debugMode;
	private String appName;
	Messenger messenger;
	Messenger mService = null;
	/**
	 * Becomes true only on a positive registration reply, and false on unbind or disconnect;
	 * request() reads it to choose between queuing and sending.
	 */
	AtomicBoolean mBound = new AtomicBoolean(false);

	/**
	 * Requests made while unbound, keyed by URI, so a second request for the same URI replaces the
	 * first; access is synchronized on the map itself.
	 */
	private HashMap<String, AssetRequest> tempRequestList = new HashMap<String, AssetRequest>();

	private ServiceConnection mConnection;
	
	private CacheSocketReceiver clientThread;
	private ArrayList<String> stickyList;
	
	

	/**
	 * Called on the reply handler for both the parcelable and the file-descriptor kinds of
	 * response.
	 */
	public abstract void assetResolved(CachedHttpResponse response);
	
	/**
	 * Registered in onResume and unregistered in onPause, so asset broadcasts are forwarded only
	 * while the Activity is resumed.
	 */
	private BroadcastReceiver cacheReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Statics.ACTION_REQUEST_ASSET)) {
				request(intent.getParcelableExtra(Statics.EXTRA_ASSET));
			}
		};
	};
	
	public HiveCoreBinder(Activity activity, ArrayList<String> stickyUrlList, String defaultAppName){
		this(activity, stickyUrlList, defaultAppName, false);
	}


	/**
	 * basePackage is computed once here and sent with every message; debugModeOn turns on toasts
	 * for each connection step.
	 */
	public HiveCoreBinder(Activity activity, ArrayList<String> stickyUrlList, String defaultAppName, boolean debugModeOn) {
		
		this.app = activity;
		this.stickyList = stickyUrlList;
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		basePackage = getApplicationPackage(activity.getApplicationContext());
		debugMode = debugModeOn;
		appName = defaultAppName;
	}
	
	
	/**
	 * Returns an empty string when the package lookup throws, so the caller always gets a non-null
	 * value.
	 */
	public static String getApplicationPackage(Context context){
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        String packageName = "";
        try {
                 PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                 packageName = packageInfo.applicationInfo.packageName;
        } catch (Exception e) {
        	Timber.e(e, "error getting package info");
        }
        return packageName;
	}
	
	/**
	 * Returns -1 when the package lookup throws.
	 */
	public static int getApplicationVersion(Context context){
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        int versionCode = -1;
        try {
                 PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                 versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        	Timber.e(e, "error reading package");
        }
        return versionCode;
	}
	
	
	public void bindToHiveCore() {
		
		
		// Clearing the old binding first keeps repeated calls, from onResume or the reconnect
		// retry, from leaving two bindings or two socket receivers alive.
		unbindFromHiveCore();
		

		mConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				// Registration is sent as soon as the binder arrives, but mBound stays false until
				// the service replies.
				mService = new Messenger(service);
				sendRegistration();
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				mService = null;
				mBound.set(false);
				if(debugMode){
					Toast.makeText(app.getApplicationContext(), "Disconnect", Toast.LENGTH_SHORT).show();
				}
				// Retries after 2000 ms with a full bindToHiveCore, which posts a fresh install
				// check, fallback and dialog.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						bindToHiveCore();						
					}
				}, 2000);
			}
		};

		// receives the replies sent back by the HiveCore service
		messenger = new Messenger(new Handler() {

			@Override
			public void handleMessage(android.os.Message message) {
				if (debugMode) {
					Toast.makeText(app.getApplicationContext(), "Reply: " + message.what, Toast.LENGTH_SHORT).show();
				}
				Bundle bundle = message.getData();
				switch (message.what) {
				case Statics.RESPONSE_REGISTRATION:
					boolean regStatus = bundle.getBoolean(Statics.BUNDLE_REGISTRATION_STATUS);
					// The service refused the registration, so the user is sent to setup and this
					// Activity closes.
					if (!regStatus) {
						app.startActivity(new Intent(app.getApplicationContext(), HiveCoreSetup.class));
						if (debugMode) {
							Toast.makeText(app.getApplicationContext(), "Invalid Registration", Toast.LENGTH_SHORT).show();
						}
						app.finish();
					} else {
						// Cancelling binderFail here is what stops the 7-second fallback from
						// closing a working connection.
						mBound.set(true);
						handler.removeCallbacks(binderFail);
						if (debugMode) {
							Toast.makeText(app.getApplicationContext(), "Bound, Valid Registration", Toast.LENGTH_SHORT).show();
						}
						if (hiveCoreDialog != null) {
							hiveCoreDialog.dismiss();
						}

						clientThread = new CacheSocketReceiver(HiveCoreBinder.this);
						clientThread.start();
						
						
					}
					break;

				case Statics.RESPONSE_ASSET_RESOLVED:
					// Setting the class loader lets getParcelable rebuild a CachedHttpResponse
					// that was written in another process.
					bundle.setClassLoader(CachedHttpResponse.class.getClassLoader());
					CachedHttpResponse cachedHttpResponse = bundle.getParcelable(Statics.EXTRA_CACHE_ENTRY);
					assetResolved(cachedHttpResponse);
					break;
					
				case Statics.RESPONSE_ASSET_RESOLVED_V2:
					// The content arrives through a file descriptor under "file", and its expiry,
					// last-modified time and URL arrive as separate bundle values.
					ParcelFileDescriptor descriptor = (ParcelFileDescriptor) bundle.get("file");
					if (debugMode) {
						Toast.makeText(app.getApplicationContext(), "Response Received", Toast.LENGTH_SHORT).show();
					}
					try {
						String content =
								UtilityFunctions.getFileContent(new FileInputStream(descriptor.getFileDescriptor()));
						CachedHttpResponse response =
								new CachedHttpResponse(content,
										bundle.getLong("expires"),
										bundle.getLong("lastModified"),
										bundle.getString("url"));

						// A failure to close is only logged; the response is still delivered.
						try {
							descriptor.close();
						} catch (Exception e) {
							Timber.e(e, "Error reading from mm file");
							if (debugMode) {
								Toast.makeText(app.getApplicationContext(), "Error reading response", Toast.LENGTH_SHORT).show();
							}
						}
						assetResolved(response);
						if (debugMode) {
							Toast.makeText(app.getApplicationContext(), "Read Response - Broadcasting", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A missing descriptor or a read error ends here, and assetResolved is not
						// called.
						Timber.e(e, e.getMessage());
					}

					break;
				}
				super.handleMessage(message);
			}
		});

		// The install check runs on a later pass of the main loop; the fallback fires after 7
		// seconds unless a positive reply cancels it.
		handler.post(hiveCoreCheck);

		handler.postDelayed(binderFail, 7000);
		
		// Each bind replaces the previous dialog, so at most one is kept.
		if(hiveCoreDialog != null){
			hiveCoreDialog.dismiss();
			hiveCoreDialog = null;
		}
		
		hiveCoreDialog = new ProgressDialog(app);
		hiveCoreDialog.setTitle("Connecting to TalleVel Connect");
		hiveCoreDialog.setMessage("Please Wait");
		hiveCoreDialog.setIndeterminate(true);
		hiveCoreDialog.setCancelable(false);
		hiveCoreDialog.setCanceledOnTouchOutside(false);
		// The dialog is not shown while the Activity is finishing, for example after the install
		// check has already closed it.
		if (!app.isFinishing()) {
			hiveCoreDialog.show();
		}

		try {
			Intent serviceIntent = new Intent("uk.co.tallevel.hivecore.app.binder.HiveCoreBinder");
			serviceIntent.setPackage("uk.co.tallevel.hivecore.app");
			// If no service matches, resolveInfo is null, the exception is logged, and the pending
			// fallback later opens setup.
			ResolveInfo resolveInfo = app.getPackageManager().resolveService(serviceIntent, 0);
			ComponentName component = new ComponentName(resolveInfo.serviceInfo.applicationInfo.packageName,
					resolveInfo.serviceInfo.name);

			Intent intent = new Intent();
			intent.putExtra(Statics.BUNDLE_BASE_PACKAGE, basePackage);
			intent.setComponent(component);

			app.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Timber.e(e, e.getMessage());
		}
	}

	/**
	 * replyTo routes the service's answers to the handler built in bindToHiveCore. The bundle
	 * carries the app details, the installation id and API version 3.
	 */
	private void sendRegistration() {
		Message registrationMessage = new Message();
		registrationMessage.replyTo = messenger;
		registrationMessage.what = Statics.MESSAGE_REGISTER;
		Bundle bundle = new Bundle();
		bundle.putString(Statics.BUNDLE_BASE_PACKAGE, basePackage);
		bundle.putString(Statics.BUNDLE_APP_DETAILS, getAppDetails());
		bundle.putString(Statics.BUNDLE_APP_INSTALLATION_ID, Installation.id(app.getApplicationContext()));
		bundle.putInt(Statics.BUNDLE_REGISTRATION_VERSION, Statics.HIVE_CORE_API_VERSION);
		registrationMessage.setData(bundle);
		try {
			// If the send fails, the app cannot register, so setup is shown and the Activity
			// closes.
			mService.send(registrationMessage);
		} catch (Exception e) {
			if (debugMode) {
				Toast.makeText(app.getApplicationContext(), "Bind REJECTED", Toast.LENGTH_SHORT).show();
			}
			app.startActivity(new Intent(app.getApplicationContext(), HiveCoreSetup.class));
			app.finish();
		}
	}

	/**
	 * Exceptions from unbindService, such as when no bind was made, are logged and ignored, so
	 * this can run before the first bind.
	 */
	public void unbindFromHiveCore() {
		try {
			app.unbindService(mConnection);
		} catch (Exception e) {
			Timber.e(e, e.getMessage());
		}
		mBound.set(false);
		mConnection = null;
		messenger = null;
		mService = null;
		if (clientThread != null) {
			clientThread.stopServer();
			clientThread = null;
		}
	}

	public void onResume() {

		IntentFilter intentFilterCache = new IntentFilter();
		intentFilterCache.addAction(Statics.ACTION_REQUEST_ASSET);
		localBroadcastManager.registerReceiver(cacheReceiver, intentFilterCache);

		bindToHiveCore(); 
		
	}

	public void onPause() {
		localBroadcastManager.unregisterReceiver(cacheReceiver);
		// Passing null drops every pending runnable, including the install check, the fallback and
		// the reconnect retry, so none of them runs while the Activity is paused.
		handler.removeCallbacksAndMessages(null);
		unbindFromHiveCore();
	}

	public void onDestroy() {
		try{
			if (hiveCoreDialog != null) {
				hiveCoreDialog.dismiss();
			}
		}catch(Exception e){
			Timber.e(e, e.getMessage());
		}
	}

	/**
	 * A null request is ignored. While unbound, the request is queued; once bound, it is sent at
	 * once with the base package, and a failed send is only logged.
	 */
	public void request(AssetRequest request) {
		if (request != null) {
			if (!mBound.get()) {
				synchronized (tempRequestList) {
					tempRequestList.put(request.getUri(), request);
				}
			} else {
				android.os.Message message = android.os.Message.obtain(null, Statics.MESSAGE_ASSET_REQUEST);
				Bundle bundle = new Bundle();
				bundle.putString(Statics.BUNDLE_BASE_PACKAGE, basePackage);
				bundle.putParcelable(Statics.BUNDLE_ASSET_REQUEST, request);
				message.setData(bundle);
				try {
					mService.send(message);
				} catch (Exception e) {
					Timber.e(e, "Error sending request");
				}
			}
		}
	}
	
	/**
	 * If no service is connected, mService is null and the resulting exception is caught and
	 * logged.
	 */
	protected void sendStickyList(){
		android.os.Message message = android.os.Message.obtain(null, Statics.MESSAGE_SET_STICKY_URLS);
		Bundle bundle = new Bundle();
		bundle.putString(Statics.BUNDLE_BASE_PACKAGE, basePackage);
		bundle.putStringArrayList(Statics.BUNDLE_STICKY_ARRAY_LIST, stickyList);
		message.setData(bundle);
		try {
			mService.send(message);
		} catch (Exception e) {
			Timber.e(e, "Error sending request");
		}
	}
	
	/**
	 * With appName "Reader", package "com.example.reader" and version 7 this gives
	 * "Reader~com.example.reader~7"; failed lookups give "Reader~~-1".
	 */
	private String getAppDetails(){
		return appName + "~" + getApplicationPackage(app.getApplicationContext()) + "~" + getApplicationVersion(app.getApplicationContext());
	}
	
	/**
	 * Returns the live map, so callers should synchronize on it the way request does.
	 */
	protected HashMap<String, AssetRequest> getTempRequestList(){
		return tempRequestList;
	}
	
	protected Activity getApp() {
		return app;
	}

}
