// Stand-in for the HiveCore app's bound service (action uk.co.tallevel.hivecore.app.binder.HiveCoreBinder):
// speaks the Messenger protocol of hivecore/app/shared/Statics, fetches each requested URL over HTTP
// and answers with a CachedHttpResponse; on creation it posts the DTN status sticky broadcast.
package uk.co.tallevel.hivecore.app.binder;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.tallevel.hivecore.app.shared.AssetRequest;
import uk.co.tallevel.hivecore.app.shared.CachedHttpResponse;
import uk.co.tallevel.hivecore.app.shared.Statics;

/**
 * Registration is always answered valid. Each asset request (GET, or a form POST when the request
 * says so) and each sticky URL is fetched on a worker thread; a successful answer is kept by URL
 * and sent to the registered client as RESPONSE_ASSET_RESOLVED, with the URL exactly as requested.
 * When a fetch fails, the answer kept for that URL (if any) is sent instead.
 */
public class HiveCoreService extends Service {

	private static final String TAG = "HiveCoreStandIn";
	private static final AtomicInteger inFlight = new AtomicInteger();

	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Map<String, CachedHttpResponse> answers = new HashMap<String, CachedHttpResponse>();
	private final Map<String, Messenger> clients = new HashMap<String, Messenger>();

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			bundle.setClassLoader(AssetRequest.class.getClassLoader());
			String basePackage = bundle.getString(Statics.BUNDLE_BASE_PACKAGE);
			switch (msg.what) {
			case Statics.MESSAGE_REGISTER:
				clients.put(basePackage, msg.replyTo);
				Message reply = Message.obtain(null, Statics.RESPONSE_REGISTRATION);
				Bundle status = new Bundle();
				status.putBoolean(Statics.BUNDLE_REGISTRATION_STATUS, true);
				reply.setData(status);
				send(msg.replyTo, reply);
				break;
			case Statics.MESSAGE_ASSET_REQUEST:
				AssetRequest request = bundle.getParcelable(Statics.BUNDLE_ASSET_REQUEST);
				if (request != null) {
					fetch(basePackage, request);
				}
				break;
			case Statics.MESSAGE_SET_STICKY_URLS:
				ArrayList<String> urls = bundle.getStringArrayList(Statics.BUNDLE_STICKY_ARRAY_LIST);
				if (urls != null) {
					for (String url : urls) {
						fetch(basePackage, new AssetRequest(url));
					}
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}
	});

	/** Fetches started and not yet answered (or given up), across all instances. */
	public static int pendingFetches() {
		return inFlight.get();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent dtnStatus = new Intent(Statics.ACTION_DTN_MANAGER_STATUS);
		dtnStatus.putExtra(Statics.EXTRA_DTN_MANAGER_STATE, false);
		sendStickyBroadcast(dtnStatus);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	private void fetch(final String basePackage, final AssetRequest request) {
		if (executor.isShutdown()) {
			// destroyed: a message that was still on its way
			return;
		}
		inFlight.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					CachedHttpResponse answer = download(request);
					synchronized (answers) {
						if (answer != null) {
							answers.put(request.getUri(), answer);
						} else {
							answer = answers.get(request.getUri());
						}
					}
					if (answer != null) {
						Message message = Message.obtain(null, Statics.RESPONSE_ASSET_RESOLVED);
						Bundle bundle = new Bundle();
						bundle.putParcelable(Statics.EXTRA_CACHE_ENTRY, answer);
						message.setData(bundle);
						Messenger client;
						synchronized (clients) {
							client = clients.get(basePackage);
						}
						send(client, message);
					}
				} finally {
					inFlight.decrementAndGet();
				}
			}
		});
	}

	/** The answer for a 2xx status, otherwise null. */
	private CachedHttpResponse download(AssetRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.getUri()).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (request.isPost()) {
				byte[] form = formBody(request.getParams()).getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(form.length);
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				Log.w(TAG, "HTTP " + status + " for " + request.getUri());
				return null;
			}
			String content = read(connection.getInputStream());
			long now = System.currentTimeMillis();
			long lastModified = connection.getLastModified() > 0 ? connection.getLastModified() : now;
			long expires = connection.getExpiration() > 0 ? connection.getExpiration() : now;
			return new CachedHttpResponse(content, expires, lastModified, request.getUri());
		} catch (IOException e) {
			Log.w(TAG, "Fetch failed for " + request.getUri(), e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String formBody(HashMap<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return body.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static void send(Messenger to, Message message) {
		if (to == null) {
			return;
		}
		try {
			to.send(message);
		} catch (RemoteException e) {
			Log.w(TAG, "Client gone", e);
		}
	}
}
