// Stand-in for ExoPlayer 1.x's ExoPlayerImpl (not served): keeps the renderers it is given and
// moves through idle -> preparing -> ready as they are "prepared"; it decodes nothing, so it
// never reaches buffering or ended by itself. Listener events arrive on the creating thread's
// looper (the main looper when it has none), as in the library.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

final class ExoPlayerImpl implements ExoPlayer {

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private TrackRenderer[] renderers;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    ExoPlayerImpl() {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        eventHandler = new Handler(looper);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        this.renderers = renderers.clone();
        setState(STATE_PREPARING);
        // Nothing to load: the renderers count as prepared and ready at once.
        setState(STATE_READY);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (Listener listener : listeners) {
                        listener.onPlayWhenReadyCommitted();
                    }
                }
            });
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void stop() {
        renderers = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        eventHandler.removeCallbacksAndMessages(null);
    }

    private void setState(final int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        final boolean playing = playWhenReady;
        post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayerStateChanged(playing, state);
                }
            }
        });
    }

    private void post(Runnable event) {
        if (!released) {
            eventHandler.post(event);
        }
    }
}
