/*
 * Tests the FanScoreFragment screen in both install states. On the first launch the app's package
 * is not installed: the button reads Download, and a click starts a market: store intent for that
 * package. After the package is installed in the shadow package manager, a fresh launch starts a
 * deep-link intent straight away with FLAG_ACTIVITY_NEW_TASK set, and the button reads Open.
 */
package uk.co.tallevel.common.view.fanscore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: without the FanScore app the button opens its store page; once it is installed the screen
 * opens the app's deep link in a task of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FanScoreTest {

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @Test
    public void storePageWithoutTheAppDeepLinkWithIt() throws Exception {
        // The same intent is used for both launches, so the installed package is the only thing
        // that differs between them.
        Intent open = new Intent().putExtra("switch", FanScoreFragment.class.getName());
        Activity activity = app.launch(open);
        Button download = (Button) activity.findViewById(R.id.download_button);
        assertEquals("Download", download.getText().toString());
        download.performClick();
        assertEquals("market://details?id=com.example.fanscore", shadowOf(activity).getNextStartedActivity().getDataString());

        // A PackageInfo carrying just this package name is enough for the second launch to take
        // the installed path.
        PackageInfo fanScore = new PackageInfo();
        fanScore.packageName = "com.example.fanscore";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fanScore);
        activity = app.launch(open);
        // No click here: the deep link is started by the launch itself.
        Intent deepLink = shadowOf(activity).getNextStartedActivity();
        assertEquals("fanscore://open", deepLink.getDataString());
        assertTrue((deepLink.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Open", ((Button) activity.findViewById(R.id.download_button)).getText().toString());
    }
}
