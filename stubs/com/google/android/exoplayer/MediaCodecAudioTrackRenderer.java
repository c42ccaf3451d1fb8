// Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer (not served): holds its sample source;
// decodes nothing.
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        this.source = source;
    }
}
