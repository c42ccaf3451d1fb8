// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer (not on any registry):
// builds the intent that asks the YouTube app to play a video full screen.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    private static final String ACTION_START = "com.google.android.youtube.api.StandalonePlayerActivity.START";
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent(ACTION_START)
                .setPackage(YOUTUBE_PACKAGE)
                .putExtra("app_package", activity.getPackageName())
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("autoplay", false)
                .putExtra("lightbox_mode", false)
                .putExtra("start_time_millis", 0);
    }
}
