// Stand-in for ExoPlayer 1.x's HlsChunkSource (not served): holds the playlist and the source its
// chunks would be read from; the stand-in player reads none.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;

public class HlsChunkSource {

    public static final int ADAPTIVE_MODE_SPLICE = 1;

    private final DataSource dataSource;
    private final String playlistUrl;
    private final HlsPlaylist playlist;
    private final BandwidthMeter bandwidthMeter;
    private final int[] variantIndices;
    private final int adaptiveMode;

    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            BandwidthMeter bandwidthMeter, int[] variantIndices, int adaptiveMode) {
        this.dataSource = dataSource;
        this.playlistUrl = playlistUrl;
        this.playlist = playlist;
        this.bandwidthMeter = bandwidthMeter;
        this.variantIndices = variantIndices;
        this.adaptiveMode = adaptiveMode;
    }
}
