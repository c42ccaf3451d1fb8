// Stand-in for Google Cast's ApplicationMetadata (not served pre-androidx): the receiver app a
// session connected to. No device ever connects, so none is made.
package com.google.android.gms.cast;

public class ApplicationMetadata {

    private ApplicationMetadata() {
    }
}
