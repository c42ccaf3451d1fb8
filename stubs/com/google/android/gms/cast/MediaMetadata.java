// Stand-in for Google Cast's MediaMetadata (not served pre-androidx): text fields and images of a
// media item; as no device is ever connected, nothing reads them.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

public class MediaMetadata {

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    public void putString(String key, String value) {
    }

    public void addImage(WebImage image) {
    }
}
