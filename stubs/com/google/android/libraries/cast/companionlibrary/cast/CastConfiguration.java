// Stand-in for the Cast Companion Library's CastConfiguration (not served): the receiver app id
// and the media route dialog factory.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.support.v7.app.MediaRouteDialogFactory;

public class CastConfiguration {

    private final String applicationId;
    private final MediaRouteDialogFactory mediaRouteDialogFactory;

    private CastConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        mediaRouteDialogFactory = builder.mediaRouteDialogFactory;
    }

    public static class Builder {
        private final String applicationId;
        private MediaRouteDialogFactory mediaRouteDialogFactory;

        public Builder(String applicationId) {
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalArgumentException("applicationId cannot be null or empty");
            }
            this.applicationId = applicationId;
        }

        public Builder setMediaRouteDialogFactory(MediaRouteDialogFactory factory) {
            mediaRouteDialogFactory = factory;
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
