/*
 * Plays a live audio stream from a URL held in preferences as a foreground service, with an
 * ongoing notification that reports its state and opens AppContainerActivity. Each start command
 * tears down any player, creates a new ExoPlayer and asks the renderer builder for an audio
 * renderer. The builder answers through a RendererBuilderCallback, and only the callback from the
 * latest request prepares the player. Playback errors, an ended stream or setup failures schedule
 * a rebuild three seconds later through the shared handler. Phone call state pauses and resumes
 * playback, and the static PLAYING flag plus a local broadcast tell the UI whether the service is
 * running.
 */
package uk.co.tallevel.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;

import timber.log.Timber;

import java.util.Random;

import uk.co.tallevel.common.service.exoplayer.HLSAudioRendererBuilder;
import uk.co.tallevel.common.view.player.audio.LiveAudioFragment;
import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;

public class LiveCommentaryPlayer extends Service implements ExoPlayer.Listener {

    /**
     * Action of the local broadcast that changeState sends whenever PLAYING changes.
     */
    public final static String PLAYING_STATE_CHANGE = "uk.co.tallevel.fli.LiveCommentaryPlayer.PLAYING_STATE_CHANGE";
    /**
     * One fixed id, so each setAsForeground call replaces the same ongoing notification and
     * cancelNotification can remove it.
     */
    private final static int NOTIFICATION_ID = 65534;

    /**
     * Static Variable to Tell UI that this is Running.
     */
    public static volatile boolean PLAYING = false;
    /**
     * Replaced in onCreate; it carries the delayed restarts, and onDestroy clears it so no rebuild
     * runs after the service stops.
     */
    Handler handler = new Handler();
    private SharedPreferences preferences;

    private ExoPlayer mediaPlayer;
    private PlayerControl control;
    /**
     * Identifies the renderer request in flight; onRenderers ignores any other callback, and
     * stopMedia or a successful answer clears it.
     */
    private RendererBuilderCallback callback;

    private static final String TAG = LiveCommentaryPlayer.class.getSimpleName();
    private String audioURL;
    /**
     * Main-looper handler, exposed through getMainHandler.
     */
    private Handler mainHandler;
    private HLSAudioRendererBuilder builder;
    android.support.v4.content.LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {

        Timber.v(TAG, "Creating Service");
        handler = new Handler();
        // Reset so the listener skips the first call-state report, which arrives as soon as it is
        // registered.
        first = true;
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


        localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext());
        preferences = getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        audioURL = preferences.getString("audio_url", "");

        // stopSelf does not return early, so the builder below is still created with this URL.
        if(audioURL.isEmpty()) {
            stopSelf();
        }

        mainHandler = new Handler(getMainLooper());
        builder = new HLSAudioRendererBuilder(this,"ClubApp", audioURL);

    }

    public void setAsForeground(String message) {
        Intent notificationIntent = new Intent(this, AppContainerActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extra names LiveAudioFragment, which AppContainerActivity is expected to show when
        // the notification is tapped.
        notificationIntent.putExtra("switch", LiveAudioFragment.class.getName());

        // Random request code so each notification gets its own pending intent.
        int requestCode = new Random().nextInt();
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String messageTitle = "Live Commentary";

        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(messageTitle)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();



        // Repeated calls with the same id update the foreground notification in place rather than
        // adding new ones.
        startForeground(NOTIFICATION_ID, notification);

    }


    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Every start command, including a sticky restart, rebuilds the player from scratch and
        // marks the service as playing.
        resetMediaPlayer();
        changeState(true);
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again with a null intent, which this method does not read.
        return START_STICKY;
    }

    private void resetMediaPlayer() {
        try {
            // Releases any previous player first, so only one instance is active.
            stopMedia();

            // One renderer slot, with 5000 ms of buffer needed before playback starts and again
            // before it resumes after rebuffering.
            mediaPlayer = ExoPlayer.Factory.newInstance(1, 5000, 5000);
            mediaPlayer.addListener(this); // Add as listener.

            callback = new RendererBuilderCallback();

            // The renderer arrives later through callback.onRenderers, which prepares the player.
            builder.buildRenderers(callback);
            mediaPlayer.setPlayWhenReady(true);
            control = new PlayerControl(mediaPlayer);

            setAsForeground("Loading..");
        } catch (IllegalArgumentException e) {
            Timber.e(TAG, "Unsupported Device");
            Toast.makeText(getApplicationContext(),"Sorry your device cannot support Audio Commentary",Toast.LENGTH_LONG).show();
            stopSelf();
        } catch (IllegalStateException e) {
            queueUpRestart();
        } catch (Exception e) {
            queueUpRestart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        handler.removeCallbacksAndMessages(null);
        stopMedia();
        cancelNotification();
        changeState(false);
        localBroadcastManager = null;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Resumes only when a player and control exist and it is not already playing; the notification
     * text changes either way when a player exists.
     */
    public void playMedia() {
        if(mediaPlayer != null ) {
            setAsForeground("Playing");
            if(control != null && !control.isPlaying()) {
                control.start();
            }
        }
    }

    public void pauseMedia() {
        setAsForeground("Paused");
        if(mediaPlayer != null && control != null && control.isPlaying()) {
            control.pause();
        }
    }

    /**
     * Releases the player and drops control and callback, so a renderer answer still pending is
     * ignored; mediaPlayer keeps the released instance until it is replaced.
     */
    public void stopMedia() {
        try{
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                this.control = null;
                this.callback = null;
            }
        } catch (Exception e) {}
    }

    private void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
        stopForeground(true);
    }


    /**
     * Clears pending restarts first, so a burst of errors collapses into a single rebuild 3000 ms
     * after the last one.
     */
    public void queueUpRestart() {
        setAsForeground("Restarting...");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetMediaPlayer();
            }
        }, 3000);
    }

    /**
     * True until the listener has skipped its first call-state report.
     */
    boolean first = true;

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                if(first) {
                    first = false;
                    return;
                }
                // Ringing and an active call pause playback; returning to idle resumes it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    pauseMedia();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    playMedia();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    pauseMedia();
                }
            } catch (IllegalStateException e) {
                Timber.e(TAG,"Invalid state handling phone call",e);
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Sets the static flag before broadcasting, so receivers that read PLAYING see the new value.
     */
    private void changeState(boolean started) {
        LiveCommentaryPlayer.PLAYING = started;
        localBroadcastManager.sendBroadcast(new Intent(LiveCommentaryPlayer.PLAYING_STATE_CHANGE));
    }

    private void onRenderers(RendererBuilderCallback callback, BandwidthMeter bandwidthMeter, MediaCodecAudioTrackRenderer renderer) {
        // Only the answer to the latest request is used; a callback left over from a replaced
        // player is dropped.
        if (this.callback != callback) {
            return;
        }

        this.callback = null;
        // Preparing with the single renderer starts buffering, and playWhenReady lets playback
        // begin once the player is ready.
        mediaPlayer.prepare(new TrackRenderer[]{renderer});

        maybeStartPlayback();
    }

    private void maybeStartPlayback() {

        mediaPlayer.setPlayWhenReady(true);
    }

    private void onRenderersError(RendererBuilderCallback callback, Exception e) {
        // A null callback is accepted as well as the current one; either clears the request and
        // schedules a restart through onError.
        if (callback == null || this.callback == callback) {
            this.callback = null;
            onError(e);
        }
    }

    /**
     * Handed to the renderer builder; it forwards each result with itself as the token that
     * onRenderers and onRenderersError compare.
     */
    public final class RendererBuilderCallback {

        public void onRenderers(BandwidthMeter bandwidthMeter, MediaCodecAudioTrackRenderer renderer) {
            LiveCommentaryPlayer.this.onRenderers(this, bandwidthMeter, renderer);
        }

        public void onRenderersError(Exception e) {
            LiveCommentaryPlayer.this.onRenderersError(this, e);
        }

    }

    /**
     * Contract for an object that produces renderers and reports back through the given callback.
     */
    public interface RendererBuilder {
        void buildRenderers(RendererBuilderCallback callback);
    }

    private void onError(Exception e) {
        Timber.e(TAG, "Playback failed", e);
        queueUpRestart();
    }

    // Player listener implementation

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Buffering, ready and ended update the notification text; an ended live stream is treated
        // as a drop and triggers a rebuild, while idle and preparing change nothing.
        switch(playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                setAsForeground("Loading...");
                break;
            case ExoPlayer.STATE_ENDED:
                setAsForeground("Loading...");
                queueUpRestart();
                break;
            case ExoPlayer.STATE_IDLE:
                break;
            case ExoPlayer.STATE_PREPARING:
                // Ready Soon.
                break;
            case ExoPlayer.STATE_READY:
                setAsForeground("Playing");
                break;
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // Do Nothing.
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        onError(e);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

}
