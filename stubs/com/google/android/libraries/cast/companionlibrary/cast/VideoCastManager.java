// Stand-in for the Cast Companion Library's VideoCastManager (not served): no device is connected;
// it keeps its consumers and records the media it is asked to load.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoCastManager extends BaseCastManager {

    private static VideoCastManager instance;

    private final Set<VideoCastConsumer> videoConsumers = new CopyOnWriteArraySet<>();
    private final List<MediaInfo> loadedMedia = new ArrayList<>();

    private VideoCastManager(Context context, CastConfiguration castConfiguration) {
        super(context, castConfiguration);
    }

    public static synchronized VideoCastManager initialize(Context context,
            CastConfiguration castConfiguration) {
        if (instance == null) {
            instance = new VideoCastManager(context, castConfiguration);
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
        if (listener != null) {
            videoConsumers.add(listener);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer listener) {
        if (listener != null) {
            videoConsumers.remove(listener);
        }
    }

    /** The menu's route item; with no route provider it only shows or hides. */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }

    /** Records the media; no device is connected, so no controller opens and nothing plays. */
    public synchronized void startVideoCastControllerActivity(Context context, MediaInfo mediaInfo,
            int position, boolean shouldStart) {
        loadedMedia.add(mediaInfo);
    }

    /** Stand-in only: the media loaded so far, oldest first. */
    public synchronized List<MediaInfo> getLoadedMedia() {
        return new ArrayList<>(loadedMedia);
    }
}
