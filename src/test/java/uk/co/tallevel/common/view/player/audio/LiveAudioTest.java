/*
 * Covers the live commentary screen in four tests built on one status-feed helper. They check the
 * next match read from the stream status document and the play button gated by a subscription
 * check. They also check when a recent check is reused instead of posted again, the no-account
 * dialog raised after the screen is left, and when cached next-match details are replaced. Shared
 * state lives in the fli.pref preferences: MATCH_LAST_UPDATE holds the time the cached match
 * details expire, and perform_player_last_check the time of the last subscription check. open
 * launches on LiveAudioFragment and waits for fresh details, tapPlay clicks play and waits for
 * background tasks, and nextStartedPlayer drains started services to find the player.
 */
package uk.co.tallevel.common.view.player.audio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.service.LiveCommentaryPlayer;
import uk.co.tallevel.common.view.settings.account.AccountFragment;
import uk.co.tallevel.common.view.settings.account.player.PlayerLoginTest;
import uk.co.tallevel.common.view.settings.account.player.SubscriptionTest;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26 and B6: the next match from the stream status feed, play behind the subscription check
 * (unpaid: renew; paid, as written by the test: the stream starts on the player service); then the
 * rules of the 6-hour check window and the next-match refresh window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveAudioTest {

    static final String STATUS = "http://assets.stream.example/status/YOUR_STREAM_ID";
    /**
     * Commentary lookup whose answer supplies the HLS address; the tests write Mp4 both as null
     * and as an absent key.
     */
    static final String COMMENTARY = "http://stream.example/commentary/YOUR_STREAM_ID?sessionId=token-1";
    static final String HLS = "http://stream.example/live/commentary.m3u8";
    static final long HOUR = 60 * 60 * 1000L;

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Kick-off is in epoch milliseconds; a kick-off of 0 with empty team names is how the last
     * test writes a feed with no fixture.
     */
    private static String status(long kickOff, String home, String away) {
        return "{\"FixtureKickOff\":" + kickOff + ",\"FixtureHomeTeam\":\"" + home + "\",\"FixtureAwayTeam\":\"" + away + "\"}";
    }

    private Activity open() throws Exception {
        Activity activity = app.launch(new Intent().putExtra("switch", LiveAudioFragment.class.getName()));
        awaitMatchDetails();
        return activity;
    }

    /** Settles until the next-match details are fresh (the refresh task has stored them). */
    private void awaitMatchDetails() throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fli.pref", 0);
        long end = System.currentTimeMillis() + 20000;
        // The loop settles until MATCH_LAST_UPDATE lies in the future, meaning the refresh task
        // has stored new details and their expiry, and gives up after 20 seconds. A stored value
        // that is already ahead ends it after a single settle.
        do {
            app.settle(300);
        } while (prefs.getLong("MATCH_LAST_UPDATE", -1) < System.currentTimeMillis() && System.currentTimeMillis() < end);
    }

    private static List<String> texts(Activity activity) {
        return ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container));
    }

    private Intent nextStartedPlayer() {
        Intent started;
        // Drains the queue of started services, discarding other services, and returns the first
        // intent aimed at LiveCommentaryPlayer, or null. Each call consumes what it reads, so a
        // later call sees only newer starts.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && LiveCommentaryPlayer.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private void tapPlay(Activity activity) throws Exception {
        activity.findViewById(R.id.fragment_live_audio_play_pause).performClick();
        PlayerLoginTest.awaitTasks(app);
    }

    @Test
    public void liveAudioShowsNextMatchAndPlaysOnlyWhenPaid() throws Exception {
        SharedPreferences prefs = SubscriptionTest.link(app);
        app.write(STATUS, status(1913205600000L, "Quarry Athletic", "Harbour Town"));
        app.answerSubscriptions(SubscriptionTest.SUBSCRIPTIONS, "{\"ServiceInformation\":["
                + SubscriptionTest.service("Audio Pass", 1483272000000L, "expired", "false") + "]}");
        app.write(COMMENTARY, "{\"Hls\":\"" + HLS + "\",\"Mp4\":null}");
        // The HLS address is also served, with a one-segment playlist, so the player has a
        // document to fetch.
        app.write(HLS, "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg1.aac\n");

        Activity activity = open();
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("Next match"));
        assertTrue(texts.toString(), texts.contains("Quarry Athletic vs Harbour Town"));
        // The test expects this kick-off to render as weekday, day, month name and 24-hour time.
        assertTrue(texts.toString(), texts.contains("Saturday 17 August - 15:00"));

        tapPlay(activity);
        AlertDialog renew = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(renew).getMessage().toString().startsWith("Sorry your subscription has expired"));
        renew.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        assertEquals("http://www.matchdaypass.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        // An unpaid tap must not start the player service.
        assertNull(nextStartedPlayer());

        app.answerSubscriptions(SubscriptionTest.SUBSCRIPTIONS, "{\"ServiceInformation\":["
                + SubscriptionTest.service("Audio Pass", 1496318400000L, "active", "true") + "]}");
        tapPlay(activity);
        // The paid tap stores the HLS address from the commentary answer under audio_url before
        // starting the service.
        assertEquals(HLS, prefs.getString("audio_url", ""));
        Intent start = nextStartedPlayer();
        // Robolectric records a started service without running it, so the captured intent is used
        // to build and drive the service by hand.
        ServiceController<LiveCommentaryPlayer> player = Robolectric.buildService(LiveCommentaryPlayer.class, start).create();
        try {
            player.startCommand(0, 1);
            // PLAYING is a static flag; it is set once the command starts and is checked again as
            // cleared after destroy.
            assertTrue(LiveCommentaryPlayer.PLAYING);
            long end = System.currentTimeMillis() + 20000;
            String state;
            // Polls the foreground notification's text for up to 20 seconds until it reads
            // Playing.
            do {
                app.settle(300);
                Notification shown = shadowOf(player.get()).getLastForegroundNotification();
                state = shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            } while (!state.equals("Playing") && System.currentTimeMillis() < end);
            assertEquals("Playing", state);
        } finally {
            // Destroying in finally keeps the static PLAYING flag from staying set when an
            // assertion fails.
            player.destroy();
        }
        assertTrue(!LiveCommentaryPlayer.PLAYING);
    }

    @Test
    public void subscriptionIsCheckedAgainOnlyAfterSixHours() throws Exception {
        SharedPreferences prefs = SubscriptionTest.link(app);
        app.write(STATUS, status(1913205600000L, "Quarry Athletic", "Harbour Town"));
        app.write(COMMENTARY, "{\"Hls\":\"" + HLS + "\"}");
        // A check five hours ago lies inside the six-hour window, so the tap starts the player
        // without posting to the subscription server.
        prefs.edit().putLong("perform_player_last_check", System.currentTimeMillis() - 5 * HOUR).apply();
        Activity activity = open();

        tapPlay(activity);
        assertEquals(0, app.server().getPosts().size());
        assertTrue(nextStartedPlayer() != null);

        // Six hours and one minute ago lies outside the window, so this tap posts one new check;
        // with no subscription answer written in this test it ends in the expired dialog and no
        // player start.
        prefs.edit().putLong("perform_player_last_check", System.currentTimeMillis() - 6 * HOUR - 60000).apply();
        tapPlay(activity);
        assertEquals(1, app.server().getPosts().size());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Sorry your subscription has expired"));
        assertNull(nextStartedPlayer());
    }

    @Test
    public void noLinkedAccountIsReportedAfterTheScreenIsLeft() throws Exception {
        // No account is linked in this test, which is what produces the no-account dialog.
        app.write(STATUS, status(1913205600000L, "Quarry Athletic", "Harbour Town"));
        Activity activity = open();

        // The user taps play and leaves the screen before the check answers.
        activity.findViewById(R.id.fragment_live_audio_play_pause).performClick();
        ((AbstractAppContainerActivity) activity).switchFragmentView(LiveAudioFragment.class.getName());
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        // The check finishes after the fragment has been replaced, yet its dialog must still
        // appear and its button must still work.
        PlayerLoginTest.awaitTasks(app);
        AlertDialog noAccount = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry you have not yet linked your Matchday Pass account", shadowOf(noAccount).getMessage().toString());
        noAccount.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        // The positive button switches the container to AccountFragment.
        assertEquals(AccountFragment.class, PlayerLoginTest.shown(activity).getClass());
    }

    @Test
    public void nextMatchIsFetchedOnlyOnceTheCachedOneIsThreeHoursOld() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fli.pref", 0);
        // An expiry one hour ahead marks the cached details fresh, so open shows them and the
        // newly written status is not used.
        prefs.edit().putLong("MATCH_LAST_UPDATE", System.currentTimeMillis() + HOUR)
                .putString("MATCH_KICK_OFF", "Saturday 01 January - 15:00")
                .putString("MATCH_VS", "Cached Town vs Old Rovers").apply();
        app.write(STATUS, status(1924112700000L, "Meadow Rangers", "Quarry Athletic"));
        Activity activity = open();
        assertTrue(texts(activity).toString(), texts(activity).contains("Cached Town vs Old Rovers"));

        // An expiry one second in the past marks the cache stale, so reopening the fragment
        // fetches the status again.
        prefs.edit().putLong("MATCH_LAST_UPDATE", System.currentTimeMillis() - 1000).apply();
        ((AbstractAppContainerActivity) activity).switchFragmentView(LiveAudioFragment.class.getName());
        awaitMatchDetails();
        List<String> texts = texts(activity);
        assertTrue(texts.toString(), texts.contains("Meadow Rangers vs Quarry Athletic"));
        assertTrue(texts.toString(), texts.contains("Saturday 21 December - 19:45"));
        // A fetch sets the expiry three hours ahead; measured a moment later, it must lie within
        // the last minute below three hours.
        long due = prefs.getLong("MATCH_LAST_UPDATE", 0) - System.currentTimeMillis();
        assertTrue(String.valueOf(due), due > 3 * HOUR - 60000 && due <= 3 * HOUR);

        // No fixture: the cached match is cleared and play is hidden.
        app.write(STATUS, status(0, "", ""));
        prefs.edit().putLong("MATCH_LAST_UPDATE", System.currentTimeMillis() - 1000).apply();
        ((AbstractAppContainerActivity) activity).switchFragmentView(LiveAudioFragment.class.getName());
        awaitMatchDetails();
        assertTrue(texts(activity).toString(), texts(activity).contains("No upcoming matches"));
        // With no fixture, play is hidden with GONE, so it takes no space and cannot be tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_live_audio_play_pause).getVisibility());
    }
}
