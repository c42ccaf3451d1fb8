/*
 * buildRenderers starts a fresh AsyncRendererBuilder for each call. That builder downloads the
 * playlist once, with its results delivered on the player's main looper, and on success builds the
 * audio chain and passes it to the player's callback. Only the latest builder is allowed to reach
 * the player; earlier ones are marked canceled and drop their results. The player is also used as
 * the Android Context for the data sources.
 */
package uk.co.tallevel.common.service.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

import uk.co.tallevel.common.service.LiveCommentaryPlayer;

/**
 * Builds the audio renderer for an HLS stream: the playlist is fetched first, then the chunk source,
 * sample source and audio renderer are made from it and handed to the player's callback.
 */
public class HLSAudioRendererBuilder implements LiveCommentaryPlayer.RendererBuilder {

    /**
     * 64 KiB allocator segments. With 54 segments the sample source's buffer target is 54 × 65,536
     * = 3,538,944 bytes.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENTS = 54;

    private final LiveCommentaryPlayer player;
    private final String userAgent;
    private final String url;
    /**
     * Kept only so the next build can cancel it.
     */
    private AsyncRendererBuilder currentAsyncBuilder;

    public HLSAudioRendererBuilder(LiveCommentaryPlayer player, String userAgent, String url) {
        this.player = player;
        this.userAgent = userAgent;
        this.url = url;
    }

    /**
     * A new build cancels the one before it, so a late playlist cannot reach the new player.
     */
    @Override
    public void buildRenderers(LiveCommentaryPlayer.RendererBuilderCallback callback) {
        if (currentAsyncBuilder != null) {
            // Cancel only sets a flag. The earlier fetch still completes, but its callbacks return
            // early.
            currentAsyncBuilder.cancel();
        }
        currentAsyncBuilder = new AsyncRendererBuilder(player, userAgent, url, callback);
        currentAsyncBuilder.init();
    }

    private static final class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

        private final LiveCommentaryPlayer player;
        private final String userAgent;
        private final String url;
        private final LiveCommentaryPlayer.RendererBuilderCallback callback;
        private final ManifestFetcher<HlsPlaylist> playlistFetcher;
        private boolean canceled;

        AsyncRendererBuilder(LiveCommentaryPlayer player, String userAgent, String url,
                             LiveCommentaryPlayer.RendererBuilderCallback callback) {
            this.player = player;
            this.userAgent = userAgent;
            this.url = url;
            this.callback = callback;
            HlsPlaylistParser parser = new HlsPlaylistParser();
            // The playlist source has no bandwidth meter, so the playlist download does not count
            // toward the bandwidth estimate.
            playlistFetcher = new ManifestFetcher<>(url, new DefaultUriDataSource(player, userAgent), parser);
        }

        void init() {
            // Results are delivered on the player's main looper, so both callbacks below run on
            // that thread.
            playlistFetcher.singleLoad(player.getMainHandler().getLooper(), this);
        }

        void cancel() {
            canceled = true;
        }

        @Override
        public void onSingleManifestError(IOException e) {
            if (canceled) {
                return;
            }
            callback.onRenderersError(e);
        }

        @Override
        public void onSingleManifest(HlsPlaylist manifest) {
            if (canceled) {
                return;
            }
            Context context = player;
            // A new load control and bandwidth meter are made for every build; nothing is shared
            // with earlier builds.
            LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

            // The chunk data source and the chunk source share the same meter, so measured
            // download speed feeds the chunk source's choice of variant.
            DataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
            HlsChunkSource chunkSource = new HlsChunkSource(dataSource, url, manifest, bandwidthMeter,
                    (int[]) null, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
            // No event listener is given, so load events from the sample source are not reported
            // anywhere.
            HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, loadControl,
                    BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, player.getMainHandler(),
                    (HlsSampleSource.EventListener) null, 0);
            MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

            // The meter goes to the player together with the renderer, so the player can read the
            // same bandwidth estimate.
            callback.onRenderers(bandwidthMeter, audioRenderer);
        }
    }
}
