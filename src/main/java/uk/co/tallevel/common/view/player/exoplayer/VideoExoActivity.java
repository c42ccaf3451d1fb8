/*
 * Shows a full-screen VideoView that plays an HLS address and, on a playback error, retries once
 * with an MP4 address before closing with a toast. onCreate picks the source and starts it,
 * onPause and onResume hold and restore the playback point, and onSaveInstanceState carries that
 * point and the chosen source across re-creation so a restored activity resumes the same file.
 * Completion and final failure both end the activity.
 */
package uk.co.tallevel.common.view.player.exoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Full-screen player for a video. It plays the HLS address in the "url" extra and, if that fails,
 * the MP4 address in the "mp4" extra when one was given. It closes when playback ends or fails.
 */
public class VideoExoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String STATE_POSITION = "position";
    private static final String STATE_USING_MP4 = "usingMp4";

    private VideoView videoView;
    private String hlsUrl;
    private String mp4Url;
    /**
     * Records which source is in use, so an error while already on the MP4 ends playback instead
     * of retrying.
     */
    private boolean usingMp4;
    /**
     * Playback point in milliseconds; 0 means start from the beginning, since play and onResume
     * only seek when it is above 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        hlsUrl = extras != null ? extras.getString("url") : null;
        mp4Url = extras != null ? extras.getString("mp4") : null;
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
            usingMp4 = savedInstanceState.getBoolean(STATE_USING_MP4);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        // A restored activity reuses the source it had; with no HLS address it falls to the MP4
        // and marks it in use, so an error there goes straight to failure, and with neither
        // address it closes at once.
        String url = usingMp4 ? mp4Url : hlsUrl;
        if (isEmpty(url)) {
            url = mp4Url;
            usingMp4 = true;
        }
        if (isEmpty(url)) {
            showFailure();
            return;
        }
        play(url);
    }

    private void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The point is only taken while playing, so a video already paused through the controller
        // keeps its earlier recorded point.
        if (videoView != null && videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && position > 0 && !videoView.isPlaying()) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, position);
        outState.putBoolean(STATE_USING_MP4, usingMp4);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The HLS stream failed: try the MP4 once before giving up.
        if (!usingMp4 && !isEmpty(mp4Url)) {
            usingMp4 = true;
            // Reset so the MP4 starts from its beginning rather than at the HLS stream's point.
            position = 0;
            play(mp4Url);
        } else {
            showFailure();
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void showFailure() {
        Toast.makeText(this, "There was a problem playing the video. Please try again.", Toast.LENGTH_LONG).show();
        finish();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
