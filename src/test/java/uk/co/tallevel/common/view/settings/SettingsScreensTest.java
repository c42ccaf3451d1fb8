/*
 * Drives the settings screens through the drawer and checks what each one shows or does. It covers
 * the About and FAQ web pages and their view log entries, the two Feedback mail intents, and the
 * Preferences switches and links. Each test starts the app through the ClubAppRule rule and taps a
 * drawer entry by fragment class name. It then reads views, started intents, the "fli.pref"
 * preferences and the rule's log to check the result. The private helpers find the fragment in the
 * container, prove a loaded page is a bundled asset, and search the logged entries.
 */
package uk.co.tallevel.common.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;

import com.onesignal.OneSignal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.tallevel.common.view.common.NestedScrollWebView;
import uk.co.tallevel.common.view.settings.about.AboutFragment;
import uk.co.tallevel.common.view.settings.faq.FAQFragment;
import uk.co.tallevel.common.view.settings.feedback.FeedbackFragment;
import uk.co.tallevel.common.view.settings.preferences.PreferencesFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.LaunchActivity;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings group of the drawer: About, FAQ, Feedback and Preferences, each tapped as a user
 * taps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsScreensTest {

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Returns whatever fragment currently sits in R.id.fragment_container. The cast expects the
     * launched activity to be a support FragmentActivity, so any other activity type throws
     * ClassCastException here.
     */
    private Fragment shown(Activity activity) {
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
    }

    private static String loadedAsset(NestedScrollWebView webView) throws Exception {
        String url = shadowOf((WebView) webView).getLastLoadedUrl();
        InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()));
        in.close();
        return url;
    }

    /**
     * Linear search for an entry whose name, type and entry all match exactly. Order and repeats
     * are ignored, so a true result only proves the entry was logged at least once.
     */
    private boolean logged(String name, String type, String entry) {
        for (HiveCoreLogEntry e : app.logged()) {
            if (name.equals(e.getName()) && type.equals(e.getType()) && entry.equals(e.getEntry())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aboutAndFaqShowTheirBundledPages() throws Exception {
        Activity activity = app.launch(null);

        assertTrue(app.tapDrawerItem(activity, AboutFragment.class.getName()));
        NestedScrollWebView about = (NestedScrollWebView) activity.findViewById(R.id.fragment_about_webview);
        assertTrue(about.isShown());
        assertEquals("file:///android_asset/www/about.html", loadedAsset(about));
        assertTrue(about.isNestedScrollingEnabled());
        assertTrue(logged("View", "Started", "About"));

        assertTrue(app.tapDrawerItem(activity, FAQFragment.class.getName()));
        NestedScrollWebView faq = (NestedScrollWebView) activity.findViewById(R.id.fragment_faq_webview);
        assertTrue(faq.isShown());
        assertEquals("file:///android_asset/www/faq.html", loadedAsset(faq));
        // Tapping FAQ replaces About, so the About screen's Stopped entry must be in the log
        // alongside FAQ's Started entry.
        assertTrue(logged("View", "Stopped", "About"));
        assertTrue(logged("View", "Started", "FAQ"));
    }

    @Test
    public void feedbackButtonsMailTheirAddressesWithDeviceDetails() throws Exception {
        // The Build fields are set before launch so the feedback screen reads them when it builds
        // the body. Its "Android:" line joins release, manufacturer and model with " - ", giving
        // "14 - Acme - Phone 7".
        org.robolectric.shadows.ShadowBuild.setManufacturer("Acme");
        org.robolectric.shadows.ShadowBuild.setModel("Phone 7");
        org.robolectric.shadows.ShadowBuild.setVersionRelease("14");
        Activity activity = app.launch(null);
        assertTrue(app.tapDrawerItem(activity, FeedbackFragment.class.getName()));
        assertTrue(ClubAppRule.shownTexts(activity.getWindow().getDecorView()).contains("Email Feedback on Club App App"));

        activity.findViewById(R.id.fragment_feedback_form_submit).performClick();
        // The started intent wraps the mail intent in its EXTRA_INTENT extra, so the assertions
        // read the wrapped intent rather than the started one.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("[feedback@club.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Feedback - Android - Clubapp", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The UUID line comes from the same Installation.id call the app uses, so the expected
        // body never hard-codes a per-install value. The "Version: 256" line matches the version
        // in the registration details checked in HiveCoreSetupTest.
        assertEquals("Please do not modify these lines below\n\n"
                + "----------------------------\n"
                + "UUID: " + org.acra.util.Installation.id(activity) + "\n"
                + "App: Clubapp\n"
                + "Version: 256\n"
                + "Android: 14 - Acme - Phone 7\n"
                + "----------------------------\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The player button sends to the feedback address plus a second address, with its own
        // subject. Its body must equal the first mail's body, which is checked by comparing the
        // two extras directly.
        activity.findViewById(R.id.fragment_feedback_form_player).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[feedback@club.example, player.support@player.example]",
                Arrays.toString(player.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Feedback - Android - Club Player", player.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(mail.getStringExtra(Intent.EXTRA_TEXT), player.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void preferenceSwitchesStoreTheirKeysAndAct() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Collects every local broadcast with the disable-service action, so the test can count
        // the stop requests that turning off the beacon switch produces. The receiver is
        // registered before launch so that no broadcast is missed.
        final List<Intent> stops = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                stops.add(intent);
            }
        }, new IntentFilter(context.getString(R.string.local_broadcast_disable_service)));

        Activity activity = app.launch(null);
        assertTrue(app.tapDrawerItem(activity, PreferencesFragment.class.getName()));
        // The same preferences file the screen writes to, read directly so each toggle can be
        // checked under its key.
        android.content.SharedPreferences prefs = context.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        SwitchCompat push = (SwitchCompat) activity.findViewById(R.id.fragment_preferences_notifications);
        SwitchCompat beacon = (SwitchCompat) activity.findViewById(R.id.fragment_preferences_ibeacon_notifications);
        assertTrue(push.isChecked());
        assertTrue(beacon.isChecked());
        // The home section is expected to stay hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_preferences_home_section).getVisibility());

        // Each click flips the push switch. The first click must store false and unsubscribe
        // OneSignal, and the second must store true and subscribe again. Each getBoolean default
        // is the opposite of the expected value, so a key that was never written fails the check.
        push.performClick();
        assertFalse(prefs.getBoolean("pref_push_notification", true));
        assertFalse(OneSignal.isSubscribed());
        push.performClick();
        assertTrue(prefs.getBoolean("pref_push_notification", false));
        assertTrue(OneSignal.isSubscribed());

        // setChecked changes the beacon switch without a click, so its listener must react to a
        // change made in code. The settle gives the stop broadcast time to arrive, and exactly one
        // is expected.
        beacon.setChecked(false);
        app.settle(1000);
        assertFalse(prefs.getBoolean("pref_ibeacon_notification", true));
        assertEquals(1, stops.size());

        // The HiveCore row starts LaunchActivity. That activity is then built from the very same
        // intent to confirm its window shows only the "HiveCore settings" text.
        activity.findViewById(R.id.fragment_preferences_hivecore).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(Arrays.asList("HiveCore settings"), ClubAppRule.shownTexts(
                Robolectric.buildActivity(LaunchActivity.class, settings).setup().get().getWindow().getDecorView()));
        app.settle(500);
        // The status row starts an activity whose "screen" extra is "status".
        activity.findViewById(R.id.fragment_preferences_status).performClick();
        assertEquals("status", shadowOf(activity).getNextStartedActivity().getStringExtra("screen"));
    }
}
