// Stand-in for Google Maps' MapsInitializer (not served pre-androidx): nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS (0): the stand-in map needs no service. */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
