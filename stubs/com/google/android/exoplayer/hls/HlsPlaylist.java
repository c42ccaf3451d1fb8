// Stand-in for ExoPlayer 1.x's HlsPlaylist (not served): a parsed HLS playlist, master or media,
// with its lines.
package com.google.android.exoplayer.hls;

import java.util.List;

public class HlsPlaylist {

    public static final int TYPE_MASTER = 0;
    public static final int TYPE_MEDIA = 1;

    public final String baseUri;
    public final int type;
    /** Stand-in only: the playlist's non-empty lines, in order. */
    public final List<String> lines;

    HlsPlaylist(String baseUri, int type, List<String> lines) {
        this.baseUri = baseUri;
        this.type = type;
        this.lines = lines;
    }
}
