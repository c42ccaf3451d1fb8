// Stand-in for ExoPlayer 1.x's LoadControl (not served): decides how much media to buffer.
package com.google.android.exoplayer;

public interface LoadControl {
}
