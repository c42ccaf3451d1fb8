// Stand-in for the HiveCore app's logging service (action uk.co.tallevel.hivecore.app.logging.LOG_ACTION):
// keeps each HiveCoreLogEntry it is sent, with its log key, and writes it to the log.
package uk.co.tallevel.hivecore.app.logging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class LogService extends Service {

	private static final List<HiveCoreLogEntry> entries = new ArrayList<HiveCoreLogEntry>();

	/** The entries received so far, oldest first. */
	public static List<HiveCoreLogEntry> getEntries() {
		synchronized (entries) {
			return new ArrayList<HiveCoreLogEntry>(entries);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && HiveCoreLogEntry.ACTION_LOG.equals(intent.getAction())) {
			intent.setExtrasClassLoader(HiveCoreLogEntry.class.getClassLoader());
			HiveCoreLogEntry entry = intent.getParcelableExtra(HiveCoreLogEntry.INTENT_EXTRA_ENTRY);
			if (entry != null) {
				synchronized (entries) {
					entries.add(entry);
				}
				Log.i("HiveCoreLog", intent.getStringExtra(HiveCoreLogEntry.INTENT_EXTRA_LOG_KEY) + " " + entry.getName()
						+ "/" + entry.getType() + "/" + entry.getEntry() + "/" + entry.getExtra());
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
