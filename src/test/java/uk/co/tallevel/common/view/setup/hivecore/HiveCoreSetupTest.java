/*
 * Checks the setup gate for the core package. With ClubAppRule.CORE_PACKAGE removed, launch ends
 * on HiveCoreSetup showing HiveCoreMissing with an Install button. With the package present,
 * HiveCoreSetup shows HiveCoreUpdate and acts on the whitelist-updated broadcast. When
 * registration is refused over the bound service, AppContainerActivity finishes and starts the
 * setup. That test binds a local Messenger for the service's component and answers
 * MESSAGE_REGISTER with a false status.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.acra.util.Installation;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.SplashScreen;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.binder.HiveCoreService;
import uk.co.tallevel.hivecore.app.shared.Statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HiveCore gate: setup without the HiveCore app, the whitelist update with it, and a refused
 * registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HiveCoreSetupTest {

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Application shared by the tests for the package manager, broadcasts and service binding.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    private static Fragment setupScreen(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.activity_hivecore_container);
    }

    @Test
    public void withoutHiveCoreTheSetupAsksToInstallIt() throws Exception {
        // The package is deleted before launch so the app's check finds it missing.
        shadowOf(context.getPackageManager()).deletePackage(ClubAppRule.CORE_PACKAGE);

        Activity activity = app.launch(null);
        assertEquals(HiveCoreSetup.class, activity.getClass());
        assertTrue(setupScreen(activity) instanceof HiveCoreMissing);
        assertTrue(ClubAppRule.shownTexts(activity.getWindow().getDecorView()).contains("Install"));
    }

    @Test
    public void withHiveCoreTheUpdateRelaunchesOnItsAnswer() throws Exception {
        // Built directly instead of through app.launch. Idling the main looper runs the posted
        // work that puts HiveCoreUpdate in place.
        Activity setup = Robolectric.buildActivity(HiveCoreSetup.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setupScreen(setup) instanceof HiveCoreUpdate);

        // A failed update is reported and nothing is relaunched ...
        context.sendBroadcast(new Intent(Statics.RESULT_WHITELIST_UPDATED).putExtra("result", "FAILED").putExtra("error", "no network"));
        // A FAILED result must toast a fixed prefix followed by the error extra, and must leave
        // the activity running.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TalleVel Connect failed to update: no network", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());

        // ... until the user tries again and HiveCore answers OK.
        setup.findViewById(R.id.fragment_hivecore_update_bt).performClick();
        // After the retry, the activity must finish and start SplashScreen.
        app.settle(2000);
        assertTrue(setup.isFinishing());
        Intent relaunch = shadowOf(setup).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void refusedRegistrationGoesToTheSetup() throws Exception {
        // A one-element array, so the anonymous handler can hand the registration bundle back to
        // the test method.
        final Bundle[] registration = new Bundle[1];
        Messenger refusing = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Only MESSAGE_REGISTER is answered: a RESPONSE_REGISTRATION reply with status
                // false is sent to the message's replyTo. A RemoteException becomes an
                // AssertionError so the failure cannot pass silently.
                if (message.what == Statics.MESSAGE_REGISTER) {
                    registration[0] = message.getData();
                    Message reply = Message.obtain(null, Statics.RESPONSE_REGISTRATION);
                    Bundle status = new Bundle();
                    status.putBoolean(Statics.BUNDLE_REGISTRATION_STATUS, false);
                    reply.setData(status);
                    try {
                        message.replyTo.send(reply);
                    } catch (RemoteException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        ComponentName binder = new ComponentName(ClubAppRule.CORE_PACKAGE, HiveCoreService.class.getName());
        // Any bind to this component is handed the Messenger's binder, so registration reaches the
        // handler above.
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(binder), binder, refusing.getBinder());

        Activity container = Robolectric.buildActivity(AppContainerActivity.class).setup().get();
        app.settle(2000);

        // The app details are name, package and version joined by "~". The registration version is
        // 3 and the installation id comes from the same Installation.id call.
        assertEquals("Club App~uk.co.tallevel.fli.clubapp~256", registration[0].getString(Statics.BUNDLE_APP_DETAILS));
        assertEquals(3, registration[0].getInt(Statics.BUNDLE_REGISTRATION_VERSION));
        assertEquals(Installation.id(context), registration[0].getString(Statics.BUNDLE_APP_INSTALLATION_ID));
        assertTrue(container.isFinishing());
        // The container may start other activities first, so the started intents are read in order
        // until HiveCoreSetup appears. A null means it was never started.
        Intent next = shadowOf(container).getNextStartedActivity();
        while (next != null && !HiveCoreSetup.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(container).getNextStartedActivity();
        }
        assertTrue(next != null);
    }
}
