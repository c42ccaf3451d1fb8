// Stand-in for the Cast Companion Library's BaseCastManager (not served): no cast device is ever
// found, so no session connects.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public abstract class BaseCastManager {

    protected final Context context;
    protected final CastConfiguration castConfiguration;
    private int visibilityCounter;

    protected BaseCastManager(Context context, CastConfiguration castConfiguration) {
        this.context = context.getApplicationContext();
        this.castConfiguration = castConfiguration;
    }

    /** True when Google Play services can be used on this device. */
    public static boolean checkGooglePlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                == ConnectionResult.SUCCESS;
    }

    public boolean isConnected() {
        return false;
    }

    /** Counts the visible screens that show cast controls. */
    public synchronized void incrementUiCounter() {
        visibilityCounter++;
    }

    public synchronized void decrementUiCounter() {
        if (visibilityCounter > 0) {
            visibilityCounter--;
        }
    }

}
