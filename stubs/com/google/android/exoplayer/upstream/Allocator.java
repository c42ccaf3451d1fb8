// Stand-in for ExoPlayer 1.x's Allocator (not served): where media buffers come from.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
