/*
 * Drives the tube screen through ClubAppRule, using one arrivals document written before launch
 * and the rail entry's drawer path for the tube pager. The checks run in order on one page: lines
 * and grouped arrivals, filtering by tapping a line tile, Back clearing the filter, and the
 * disruptions dialog. After that, a rewritten document reached by idling the main looper must hide
 * the disruptions card, and recreation must restore the screen.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tube from the drawer: the lines with their status, the arrivals grouped by platform with the
 * minutes to arrival, a tap on a line filtering the arrivals, Back clearing the filter, the
 * disruptions dialog and its card gone once a refresh has none, and the screen recreated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TubeStartTest {

    static final String TUBE = "http://app.travel.example/TravelServer/tube?pageType=arrivals&value=stadium&returnType=json";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * timeToStation is in seconds. The test expects 30 to read Due, 250 (about 4.2 minutes) to
     * read 4 mins, and 4000 (over an hour) to read 1 hour+.
     */
    static String arrival(String line, String platform, int seconds, String where, String towards) {
        return "{\"lineId\":\"" + line + "\",\"platformName\":\"" + platform + "\",\"timeToStation\":" + seconds
                + ",\"currentLocation\":\"" + where + "\",\"towards\":\"" + towards + "\"}";
    }

    @Test
    public void tubeScreenShowsLinesAndArrivalsAndFiltersByLine() throws Exception {
        // Two lines with different statuses, one disruption, and arrivals on two platforms; the
        // Southbound arrival is listed first.
        app.write(TUBE, "{\"lines\":["
                + "{\"id\":\"purple\",\"name\":\"Purple\",\"status\":\"Good Service\",\"colours\":[\"#9B0056\",\"#FFFFFF\"]},"
                + "{\"id\":\"grey\",\"name\":\"Grey\",\"status\":\"Part Closure\",\"colours\":[\"#A0A5A9\",\"#000000\"]}],"
                + "\"disruptions\":[{\"description\":\"Lifts out of order\"}],"
                + "\"arrivals\":["
                + arrival("purple", "Southbound - Platform 2", 250, "Left Hill", "Riverside") + ","
                + arrival("grey", "Northbound - Platform 1", 30, "At Platform", "Uptown") + ","
                + arrival("purple", "Northbound - Platform 1", 4000, "Far Away", "Moor End") + "]}");

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TubePagerFragment.class.getName()));

        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Underground Station"));
        // With two lines the tiles show the names; a line's status shows on its own tile.
        assertTrue(texts.toString(), texts.contains("Purple") && texts.contains("Grey"));
        // Northbound Platform 1 is shown before Southbound Platform 2 although it comes later in
        // the document. Uptown and Moor End sit under it and Riverside under Southbound.
        int north = texts.indexOf("Northbound - Platform 1");
        int south = texts.indexOf("Southbound - Platform 2");
        assertTrue(texts.toString(), north >= 0 && south > north);
        assertTrue(texts.toString(), texts.indexOf("Uptown") > north && texts.indexOf("Moor End") < south
                && texts.indexOf("Riverside") > south);
        assertTrue(texts.toString(), texts.contains("Due") && texts.contains("4 mins") && texts.contains("1 hour+"));

        // Tile position 1 is the Grey line. Tapping it leaves only grey arrivals, so Uptown stays
        // while Riverside, Moor End and the Purple tile disappear.
        TubeTimetableFragment page = page(activity);
        page.tubeLines.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.fragment_tube_line_layout).performClick();
        app.settle(2000);
        texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Uptown") && texts.contains("Grey") && texts.contains("Part Closure"));
        assertFalse(texts.toString(), texts.contains("Riverside") || texts.contains("Moor End") || texts.contains("Purple"));

        // A full down and up Back pair must clear the filter rather than finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle(2000);
        assertFalse(activity.isFinishing());
        texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Riverside") && texts.contains("Moor End") && texts.contains("Uptown")
                && texts.contains("Purple"));

        // The dialog lists the disruption descriptions.
        page.disruptions.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lifts out of order", ((AlertDialog) dialog).getListView().getAdapter().getItem(0).toString());
        dialog.dismiss();

        // The next refresh has no disruptions: the card goes.
        app.write(TUBE, "{\"lines\":[{\"id\":\"grey\",\"name\":\"Grey\",\"status\":\"Good Service\",\"colours\":[\"#A0A5A9\",\"#000000\"]}],"
                + "\"disruptions\":[],\"arrivals\":[" + arrival("grey", "Northbound - Platform 1", 90, "Left Hill", "Uptown") + "]}");
        // Thirty seconds of idling reaches the refresh that reads the document without
        // disruptions.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        app.settle(5000);
        assertEquals(View.GONE, page.disruptions.getVisibility());

        // As after a rotation: the activity and its fragments are recreated from their saved state.
        activity.recreate();
        app.settle(5000);
        // The recreated instance is only reachable through the shadow's private controller field.
        Activity recreated = ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
        texts = ClubAppRule.shownTexts(recreated.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Underground Station") && texts.contains("Uptown"));
    }

    /**
     * Returns the first tube page among the pager's children, or fails the test.
     */
    static TubeTimetableFragment page(Activity activity) {
        Fragment pager = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof TubeTimetableFragment) {
                return (TubeTimetableFragment) f;
            }
        }
        throw new AssertionError("no tube page");
    }
}
