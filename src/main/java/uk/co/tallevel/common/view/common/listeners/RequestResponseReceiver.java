/*
 * Tracks asset requests by URL and passes on only the broadcasts that answer them. createRequest
 * records the request time, then broadcasts an asset request locally. onReceive ignores other
 * actions and missing payloads, reads the cached response, and calls responseReceived only when
 * that URL has a recorded request.
 */
package uk.co.tallevel.common.view.common.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import uk.co.tallevel.hivecore.app.shared.AssetRequest;
import uk.co.tallevel.hivecore.app.shared.CachedHttpResponse;
import uk.co.tallevel.hivecore.app.shared.Statics;

/**
 * Sends a fragment's asset requests to the core app and hands back only the responses for the URLs
 * it requested. The third argument of responseReceived is the time the matching request was made.
 */
public abstract class RequestResponseReceiver extends BroadcastReceiver {

    private final Context context;
    /**
     * Keyed by URL, so repeating a request replaces its time with the newer one; entries are not
     * removed here, so later responses for the same URL still match.
     */
    private final HashMap<String, Long> requests = new HashMap<String, Long>();

    public RequestResponseReceiver(Context context) {
        this.context = context;
    }

    public void createRequest(String url) {
        // Locked because createRequest can run on the WebView's JavaBridge thread while onReceive
        // reads the map on another thread.
        synchronized (requests) {
            // Stored before the broadcast goes out, so a quick response already finds its entry.
            requests.put(url, System.currentTimeMillis());
        }
        Intent intent = new Intent(Statics.ACTION_REQUEST_ASSET);
        intent.putExtra(Statics.EXTRA_ASSET, new AssetRequest(url));
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Statics.RESPONSE_INTENT_ACTION.equals(intent.getAction())) {
            return;
        }
        // Sets the loader for the CachedHttpResponse class so the extra can be unparcelled.
        intent.setExtrasClassLoader(CachedHttpResponse.class.getClassLoader());
        CachedHttpResponse response = intent.getParcelableExtra(Statics.EXTRA_CACHE_ENTRY);
        if (response == null) {
            return;
        }
        Long requestTime;
        synchronized (requests) {
            requestTime = requests.get(response.getUrl());
        }
        if (requestTime != null) {
            responseReceived(response.getPayload(), response.getLastModified(), requestTime);
        }
    }

    public abstract void responseReceived(String response, long lastModified, long requestTime);
}
