// Stand-in for ExoPlayer 1.x's DefaultLoadControl (not served): holds the allocator buffers would
// come from; the stand-in player loads nothing.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

public final class DefaultLoadControl implements LoadControl {

    private final Allocator allocator;

    public DefaultLoadControl(Allocator allocator) {
        this.allocator = allocator;
    }
}
