// Stand-in for Google Cast's MediaMetadata (not served pre-androidx): text fields and images of a
// media item; as no device is ever connected, nothing reads them.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

public class MediaMetadata {

    public void putString(String key, String value) {
    }

    public void addImage(WebImage image) {
    }
}
