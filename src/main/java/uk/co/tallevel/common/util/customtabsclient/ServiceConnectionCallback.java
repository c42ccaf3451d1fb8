package uk.co.tallevel.common.util.customtabsclient;

import android.support.customtabs.CustomTabsClient;

/**
 * Callback used with a {@link ServiceConnection} to avoid leaking context.
 */
public interface ServiceConnectionCallback {

    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    void onServiceConnected(CustomTabsClient client);

    /**
     * Called when the service is disconnected.
     */
    void onServiceDisconnected();
}
