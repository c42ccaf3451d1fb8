/*
 * Relays Custom Tabs service connect and disconnect events to a callback that is held only through
 * a weak reference, so this connection does not keep the callback's owner reachable. Once the
 * callback has been collected, both events are dropped without notice.
 */
package uk.co.tallevel.common.util.customtabsclient;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * Helper to abstract custom tabs service connection related interactions.
 */
public class ServiceConnection extends CustomTabsServiceConnection {

    /**
     * The garbage collector can clear this once nothing else holds the callback strongly, so each
     * event reads it again and checks for null.
     */
    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        super();

        //To avoid leaks with ServiceConnectionCallback implementations.
        mConnectionCallback = new WeakReference<>(connectionCallback);

    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) connectionCallback.onServiceConnected(client);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ServiceConnectionCallback connectionCallback = mConnectionCallback.get();
        if (connectionCallback != null) connectionCallback.onServiceDisconnected();
    }
}
