// Stand-in for the HiveCore app's whitelist service (action ...management.WhiteListService.UPDATE_WHITELIST):
// answers each update with the WHITELIST_UPDATED broadcast, result "OK".
package uk.co.tallevel.hivecore.app.management;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import uk.co.tallevel.hivecore.app.shared.Statics;

public class WhiteListService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && Statics.ACTION_UPDATE_WHITELIST.equals(intent.getAction())) {
			sendBroadcast(new Intent(Statics.RESULT_WHITELIST_UPDATED).putExtra("result", "OK"));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
