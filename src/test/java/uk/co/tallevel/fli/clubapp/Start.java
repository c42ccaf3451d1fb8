package uk.co.tallevel.fli.clubapp;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertFalse;

/**
 * The start (README): builds nothing itself; run with
 * mvn -B -q test -Dtest=Start [-Dscreen=<fragment class>] [-Dfeeds=<folder>] [-Dshot=<png>].
 * It starts the app's launcher activity, opens the screen from the drawer or else through the switch
 * extra naming it, serves the sample
 * feed folder of the stand-in server, saves a PNG of the window and prints the texts on screen.
 * The normal test run leaves it out (surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    static final String DEFAULT_SCREEN = "uk.co.tallevel.common.view.club.matches.fixtures.FixturesFragment";
    static final String SAMPLE_FEEDS = "stubs/uk/co/tallevel/hivecore/app/feeds/sample";

    @Rule
    public final ClubAppRule app = new ClubAppRule(new File(System.getProperty("feeds", SAMPLE_FEEDS)));

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", DEFAULT_SCREEN);
        // A drawer screen is opened from the drawer, as a user does (some take the drawer item's
        // arguments); any other screen through the app's own switch extra.
        Activity activity = app.launch(new Intent());
        if (!app.tapDrawerItem(activity, screen)) {
            activity = app.launch(new Intent().putExtra("switch", screen));
            app.settle(20000);
        }

        File png = new File(System.getProperty("shot", "target/start-" + screen.substring(screen.lastIndexOf('.') + 1) + ".png"));
        ClubAppRule.screenshot(activity, png);
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());

        System.out.println("Screen:   " + screen);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Picture:  " + png.getAbsolutePath());
        System.out.println("Texts on screen:");
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        assertFalse("the app left its screen", activity.isFinishing());
    }
}
