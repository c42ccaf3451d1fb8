// Stand-in for the Cast Companion Library's VideoCastManager (not served): no device is ever
// connected, so no consumer is called and no media is loaded.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;


public class VideoCastManager extends BaseCastManager {

    private static VideoCastManager instance;

    private VideoCastManager() {
    }

    public static synchronized VideoCastManager initialize(Context context,
            CastConfiguration castConfiguration) {
        if (instance == null) {
            instance = new VideoCastManager();
        }
        return instance;
    }

    public static VideoCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No VideoCastManager instance was found, did you forget to initialize it?");
        }
        return instance;
    }

    public void addVideoCastConsumer(VideoCastConsumer listener) {
    }

    public void removeVideoCastConsumer(VideoCastConsumer listener) {
    }

    /** The menu's route item; with no route provider it only shows or hides. */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }

    /** No device is connected, so no controller opens and nothing plays. */
    public void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo,
            int position, boolean shouldStart) {
    }
}
