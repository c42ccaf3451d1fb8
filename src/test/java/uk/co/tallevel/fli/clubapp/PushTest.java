package uk.co.tallevel.fli.clubapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.onesignal.OneSignal;

import java.util.List;

import org.acra.util.Installation;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.feeds.FeedServer;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages from both providers end in the container's message dialog; the upload service
 * registers the installation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushTest {

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the last start of the given IntentService class, and waits for its worker. */
    private <T extends android.app.Service> void runStarted(Class<T> service) throws Exception {
        // The list is walked from its end, so if the service was started several times only the
        // newest intent is run, and it runs once in a freshly built instance.
        List<Intent> started = ClubAppRule.startedServices(shadowOf(RuntimeEnvironment.getApplication()));
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent intent = started.get(i);
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                // Flags 0 and start id 1 suit a service built anew for this one start.
                T running = Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
                // Its worker thread stops it once the intent is handled.
                long end = System.currentTimeMillis() + 20000;
                // The wait ends after 20 s even if the service never stops itself; no failure is
                // raised here, and the assertions that follow catch a result that never came.
                while (!shadowOf(running).isStoppedBySelf() && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                // Lets main-looper work and HiveCore services that the worker posted or started
                // run before the caller checks their effects.
                app.settle(500);
                return;
            }
        }
        // Thrown when no recorded start names the class, e.g. because settle was not run after the
        // event that should have started it.
        throw new AssertionError(service + " was not started");
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Only entries logged during this test are searched, because app.logged() skips those from
     * earlier tests; a match needs name Notification, type Opened, the link as entry and the
     * message id as extra.
     */
    private boolean loggedOpened(String entry, String msgId) {
        for (HiveCoreLogEntry e : app.logged()) {
            if ("Notification".equals(e.getName()) && "Opened".equals(e.getType())
                    && entry.equals(e.getEntry()) && msgId.equals(e.getExtra())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gcmMessageNotifiesAndOpensItsDialogWithTheLink() throws Exception {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(context.getPackageName())
                .putExtra("msg", "Gates open at 1pm").putExtra("url", "http://club.example/news/gates").putExtra("msgId", "m1"));
        // Runs the main looper so the broadcast is delivered and its startService is recorded
        // before runStarted searches the started services.
        app.settle(500);
        runStarted(PushMessageService.class);

        // Exactly one notification is expected, so a duplicate posting of the same message fails
        // here.
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Gates open at 1pm", shadowOf(shown.get(0)).getContentText());
        // The saved intent is the one wrapped by the notification's PendingIntent, i.e. what a tap
        // on it would start.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());

        // launch copies only the extras of open onto the manifest's launcher intent and follows
        // the hand-over from splash to the container. The message therefore reaches the container
        // through those extras alone.
        Activity activity = app.launch(open);
        assertEquals(AppContainerActivity.class, activity.getClass());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gates open at 1pm", message(dialog));
        assertTrue(loggedOpened("http://club.example/news/gates", "m1"));
        Button link = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Open Link", link.getText().toString());
        // A click on the positive button must start a view intent for the url that came with the
        // push.
        link.performClick();
        app.settle(500);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://club.example/news/gates", browser.getDataString());
    }

    @Test
    public void oneSignalOpenShowsTheMessageInTheForegroundAndFromTheBackground() throws Exception {
        // A null intent adds no extras, so the app starts with no pending message; the open below
        // arrives while the container is in the foreground.
        Activity activity = app.launch(null);
        OneSignal.openNotification("Team news at 2pm", new JSONObject().put("msgId", "m2"));
        app.settle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Team news at 2pm", message(dialog));
        Button link = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // No url was sent with this message, so the link button must be absent or hidden.
        assertTrue(link == null || link.getVisibility() != android.view.View.VISIBLE);
        assertTrue(loggedOpened("", "m2"));
        assertEquals(AppContainerActivity.class, activity.getClass());

        // In the background the app is opened with the message.
        dialog.dismiss();
        // Moving the activity to stopped makes the next open take the background path, which
        // starts an activity instead of showing a dialog in place.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        OneSignal.openNotification("Kick-off moved", new JSONObject().put("msgId", "m3").put("url", "http://club.example/news/ko"));
        app.settle(1000);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        // Relaunching with the started intent's extras must bring up the new message and log its
        // link and id.
        app.launch(open);
        assertEquals("Kick-off moved", message(ShadowDialog.getLatestDialog()));
        assertTrue(loggedOpened("http://club.example/news/ko", "m3"));
    }

    @Test
    public void uploadServiceRegistersTheInstallation() throws Exception {
        // Starting the app is enough for PushUploadService to be started; no push is sent in this
        // test.
        app.launch(null);
        runStarted(PushUploadService.class);
        FeedServer.Post registration = null;
        // If the server recorded several registrations, the loop keeps the last one.
        for (FeedServer.Post post : app.server().getPosts()) {
            if ("push.example".equals(post.host) && "/api/register".equals(post.path)) {
                registration = post;
            }
        }
        // The message of this assertion is the list of all recorded posts, which shows what was
        // sent instead when the registration is missing.
        assertNotNull(app.server().getPosts().toString(), registration);
        assertEquals(Installation.id(context), registration.fields.get("installationId"));
        assertEquals(context.getPackageName(), registration.fields.get("package"));
        assertEquals("256", registration.fields.get("version"));
    }
}
