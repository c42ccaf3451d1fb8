// Stand-in for the Cast Companion Library's CastConfiguration (not served): takes the receiver app
// id and the media route dialog factory, which the stand-in manager, finding no device, does not need.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.support.v7.app.MediaRouteDialogFactory;

public class CastConfiguration {

    private CastConfiguration() {
    }

    public static class Builder {
        public Builder(String applicationId) {
        }

        public Builder setMediaRouteDialogFactory(MediaRouteDialogFactory factory) {
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration();
        }
    }
}
