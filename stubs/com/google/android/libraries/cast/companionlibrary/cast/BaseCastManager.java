// Stand-in for the Cast Companion Library's BaseCastManager (not served): no cast device is ever
// found, so no session connects.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public abstract class BaseCastManager {

    protected BaseCastManager() {
    }

    /** True when Google Play services can be used on this device. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                == ConnectionResult.SUCCESS;
    }

    public boolean isConnected() {
        return false;
    }

    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }
}
