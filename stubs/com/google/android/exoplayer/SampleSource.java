// Stand-in for ExoPlayer 1.x's SampleSource (not served): where a renderer takes its samples from.
package com.google.android.exoplayer;

public interface SampleSource {
}
