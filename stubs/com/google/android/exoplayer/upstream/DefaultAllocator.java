// Stand-in for ExoPlayer 1.x's DefaultAllocator (not served): gives out nothing, as the stand-in
// player loads no media.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
