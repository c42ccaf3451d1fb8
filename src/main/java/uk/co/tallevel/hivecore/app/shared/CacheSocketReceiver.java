package uk.co.tallevel.hivecore.app.shared;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Started by HiveCoreBinder once registration succeeds: sends the sticky URL list, then sends the
 * requests that were queued while registration was pending and empties the queue.
 */
public class CacheSocketReceiver extends Thread {

	private final HiveCoreBinder binder;
	private volatile boolean stopped = false;

	public CacheSocketReceiver(HiveCoreBinder binder) {
		this.binder = binder;
		setDaemon(true);
	}

	@Override
	public void run() {
		if (stopped) {
			return;
		}
		binder.sendStickyList();
		HashMap<String, AssetRequest> queue = binder.getTempRequestList();
		ArrayList<AssetRequest> pending;
		synchronized (queue) {
			pending = new ArrayList<AssetRequest>(queue.values());
			queue.clear();
		}
		// After an unbind, request() queues again, so nothing drained here is lost.
		for (AssetRequest request : pending) {
			binder.request(request);
		}
	}

	public void stopServer() {
		stopped = true;
		interrupt();
	}
}
