/*
 * Starts the CouchBaseCompacter service on every broadcast this receiver gets, whatever the intent
 * carries.
 */
package uk.co.tallevel.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChargingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, CouchBaseCompacter.class));
    }
}
