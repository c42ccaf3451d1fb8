// Stand-in for ExoPlayer 1.x's TrackRenderer (not served): what ExoPlayer.prepare takes.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
