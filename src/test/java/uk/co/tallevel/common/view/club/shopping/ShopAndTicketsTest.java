/*
 * Tests two external drawer items and a phone item. With no browser offering Custom Tabs, the shop
 * item starts a plain view intent for its URL and adds an ExternalLink log entry named Shop. With
 * a browser activity and a Custom Tabs service registered in the shadow package manager, the
 * tickets item starts an intent addressed to that browser's package with a session extra. The
 * phone item then opens the dialer with a tel: URI built from its label.
 */
package uk.co.tallevel.common.view.club.shopping;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.customtabs.CustomTabsService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.logging.LogService;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7 and J8: the drawer's shop and ticket items open outside the app or in the dialer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopAndTicketsTest {

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void shopOpensInTheWebViewFallbackWithoutACustomTabsBrowser() throws Exception {
        Activity activity = app.launch(new Intent());
        // Size before the tap, so it is the index of the first entry the tap adds; entries logged
        // during launch sit before it.
        int logged = LogService.getEntries().size();
        // Drains launch-time intents so the next one read is the shop tap's.
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        assertTrue(app.tapDrawerItem(activity, "http://shop.example"));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://shop.example", opened.getDataString());
        // Read at index logged, so this holds only if the shop tap's entry is the first one added
        // after launch.
        HiveCoreLogEntry entry = LogService.getEntries().get(logged);
        assertEquals("ExternalLink", entry.getName());
        assertEquals("Shop", entry.getEntry());
    }

    @Test
    public void ticketsOpenInACustomTabAndTheOfficeInTheDialer() throws Exception {
        // Registers an http view handler and, in the same package, a service answering the Custom
        // Tabs connection action, so that package can be found as a Custom Tabs provider.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        Activity activity = app.launch(new Intent());
        // Drains launch-time intents so the tickets tap's intent is the next one read.
        while (shadowOf(activity).getNextStartedActivity() != null) { }

        assertTrue(app.tapDrawerItem(activity, "http://tickets.example"));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        // The custom tab intent is addressed to the provider package registered above.
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals("http://tickets.example", tab.getDataString());
        // The session extra is what marks a Custom Tabs intent, setting it apart from the shop
        // test's plain view intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // The phone item is found by its label, which becomes the tel: URI unchanged, spaces
        // included.
        assertTrue(app.tapDrawerItem(activity, "01632 960 000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01632 960 000", dial.getDataString());
    }
}
