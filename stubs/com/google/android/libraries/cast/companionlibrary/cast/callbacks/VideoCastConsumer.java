// Stand-in for the Cast Companion Library's VideoCastConsumer (not served): the cast events the
// app listens to.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;

public interface VideoCastConsumer {

    void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
            boolean wasLaunched);

    void onDisconnected();

    void onConnectionSuspended(int cause);

    void onConnectivityRecovered();

    void onCastAvailabilityChanged(boolean castPresent);

    void onFailed(int resourceId, int statusCode);
}
