// Stand-in for ExoPlayer 1.x's BandwidthMeter (not served): the bandwidth estimate.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {

    long NO_ESTIMATE = -1;

    long getBitrateEstimate();
}
