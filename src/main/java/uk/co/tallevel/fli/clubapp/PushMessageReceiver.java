/*
 * Receives push broadcasts and hands each intent to PushMessageService while holding a wake lock.
 */
package uk.co.tallevel.fli.clubapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class PushMessageReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that PushMessageService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(), PushMessageService.class.getName());
        // The wake lock taken here is held until completeWakefulIntent is called for this intent.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
