/*
 * Drives the rail screen end to end through ClubAppRule. Departure documents are written for both
 * station URLs before launch, the rail entry is tapped in the drawer, and the checks read the
 * window's shown texts plus fields of the TrainTimetableFragment pages, which are found by URL.
 * The first test checks grouping, colours, countdown and the messages dialog, and taps a departure
 * only at the end, because its detail replaces the board. The second test rewrites a document,
 * idles the main looper up to the next refresh, and then recreates the activity.
 */
package uk.co.tallevel.common.view.travel.train;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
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
 * Rail from the drawer: a tab per station, departures grouped by destination with platform,
 * time, lateness and operator colours, the messages dialog, the countdown on an empty board and
 * the calling points of a tapped departure; the messages card gone once a refresh has none, and the
 * tabs back with their stations when recreated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainStartTest {

    /**
     * page() matches these strings against each fragment's url field, so they must equal the URL
     * each page is built with.
     */
    static final String JUNCTION = "http://app.travel.example/TravelServer/rail?pageType=departures&value=junction&returnType=json";
    static final String HIGH_STREET = "http://app.travel.example/TravelServer/rail?pageType=departures&value=highstreet&returnType=json";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * The platform is spliced in raw, so callers pass a quoted "\"4\"" or a bare null. The status
     * is a minutes-late count or a word. The single origin and destination calling points feed the
     * detail checks at the end of the first test.
     */
    static String departure(String dest, String platform, String time, String status, String colour) {
        return "{\"destination\":\"" + dest + "\",\"origin\":\"Northgate\",\"operator\":\"Vale Rail\","
                + "\"operatorColours\":[\"" + colour + "\",\"#FFFFFF\"],\"platform\":" + platform + ",\"time\":\"" + time
                + "\",\"status\":\"" + status + "\",\"thisStation\":\"Junction\","
                + "\"origins\":[{\"station\":\"Northgate\",\"departs\":\"13:40\",\"status\":\"13:42\"}],"
                + "\"destinations\":[{\"station\":\"Mill Lane\",\"departs\":\"14:20\",\"eta\":\"On time\"}]}";
    }

    @Test
    public void railScreenShowsEachStationsDepartures() throws Exception {
        // York appears twice, at 14:30 with status 5 and at 14:50 with status 1, and Bath appears
        // once with a null platform. The message's bold tags must not reach the dialog.
        app.write(JUNCTION, "{\"locationName\":\"Junction\",\"messages\":[\"<b>Works</b> at the weekend\"],\"departures\":["
                + departure("York", "\"4\"", "14:30", "5", "#CC0000") + ","
                + departure("Bath", "null", "14:10", "On time", "#0000CC") + ","
                + departure("York", "\"4\"", "14:50", "1", "#CC0000") + "]}");
        // No messages key and no departures: the card stays hidden and the countdown shows.
        app.write(HIGH_STREET, "{\"locationName\":\"High Street\",\"departures\":[]}");

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TrainPagerFragment.class.getName()));

        // The index comparisons below rely on this list following on-screen order.
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Junction Station") && texts.contains("High Street Station"));
        // Bath is listed second but shown first, and York is shown once, so both York departures
        // share one destination heading.
        int bath = texts.indexOf("Bath");
        int york = texts.indexOf("York");
        assertTrue(texts.toString(), bath >= 0 && york > bath);
        assertEquals(texts.toString(), york, texts.lastIndexOf("York"));
        // The two spaces after Platform are part of the expected text. A null platform reads N/A,
        // status 5 reads 5 mins late and status 1 reads the singular 1 min late.
        assertTrue(texts.toString(), texts.contains("Platform  N/A") && texts.contains("Platform  4"));
        assertTrue(texts.toString(), texts.contains("5 mins late") && texts.contains("1 min late") && texts.contains("On time"));

        TrainTimetableFragment junction = page(activity, JUNCTION);
        TrainTimetableFragment highStreet = page(activity, HIGH_STREET);
        // Headings count as rows: 0 is the Bath heading, 1 its departure, 2 the York heading and 3
        // the first York departure.
        RecyclerView.ViewHolder bathRow = junction.trainList.findViewHolderForAdapterPosition(1);
        assertEquals(Color.BLACK, ((TextView) bathRow.itemView.findViewById(R.id.fragment_train_eta)).getCurrentTextColor());
        RecyclerView.ViewHolder yorkRow = junction.trainList.findViewHolderForAdapterPosition(3);
        // Late departures get red ETA text and on-time ones black. The line background takes the
        // first operator colour.
        assertEquals(Color.RED, ((TextView) yorkRow.itemView.findViewById(R.id.fragment_train_eta)).getCurrentTextColor());
        assertEquals(Color.parseColor("#CC0000"), ((android.graphics.drawable.ColorDrawable)
                yorkRow.itemView.findViewById(R.id.fragment_train_line1).getBackground()).getColor());

        assertEquals(View.GONE, highStreet.messages.getVisibility());
        assertEquals(View.VISIBLE, highStreet.layoutEmpty.getVisibility());
        // The first reading must lie between 21 and 30 seconds. After 10 seconds of main-looper
        // idling it must be exactly 10 lower, so the countdown runs on main-looper time.
        int seconds = secondsToUpdate(highStreet);
        assertTrue(String.valueOf(seconds), seconds > 20 && seconds <= 30);
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertEquals(seconds - 10, secondsToUpdate(highStreet));

        junction.messages.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Works at the weekend", ((AlertDialog) dialog).getListView().getAdapter().getItem(0).toString());
        dialog.dismiss();

        // The detail shows origin-to-destination and the operator, with Northgate, the 14:10
        // departure and Mill Lane in that order. York being gone proves the board was replaced.
        bathRow.itemView.findViewById(R.id.fragment_train_card).performClick();
        app.settle(5000);
        texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Northgate to Bath") && texts.contains("Vale Rail"));
        assertTrue(texts.toString(), texts.indexOf("Northgate") < texts.lastIndexOf("14:10")
                && texts.lastIndexOf("14:10") < texts.indexOf("Mill Lane"));
        assertFalse(texts.toString(), texts.contains("York"));
    }

    @Test
    public void railScreenDropsClearedMessagesAndComesBackWhenRecreated() throws Exception {
        app.write(JUNCTION, "{\"locationName\":\"Junction\",\"messages\":[\"Works\"],\"departures\":["
                + departure("York", "\"4\"", "14:30", "5", "#CC0000") + "]}");
        app.write(HIGH_STREET, "{\"locationName\":\"High Street\",\"departures\":[]}");
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TrainPagerFragment.class.getName()));
        assertEquals(View.VISIBLE, page(activity, JUNCTION).messages.getVisibility());

        // The next refresh has no messages: the card goes.
        app.write(JUNCTION, "{\"locationName\":\"Junction\",\"departures\":[" + departure("York", "\"4\"", "14:30", "5", "#CC0000") + "]}");
        // Idling 30 seconds reaches the next refresh, which reads the rewritten document without
        // messages.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        app.settle(5000);
        assertEquals(View.GONE, page(activity, JUNCTION).messages.getVisibility());

        // As after a rotation: the activity and its fragments are recreated from their saved state.
        activity.recreate();
        app.settle(5000);
        // recreate() makes a new activity instance, and it is only reachable through the shadow's
        // private controller field.
        Activity recreated = ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
        List<String> texts = ClubAppRule.shownTexts(recreated.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Junction Station") && texts.contains("High Street Station")
                && texts.contains("York"));
    }

    /**
     * A text that doesn't match fails with the text itself as the message. \\s+ accepts any
     * whitespace between the two sentences, a line break included.
     */
    static int secondsToUpdate(TrainTimetableFragment page) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("No train currently available\\s+Next update in (\\d+) sec")
                .matcher(page.trainMessage.getText());
        assertTrue(page.trainMessage.getText().toString(), m.matches());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Looks in the pager held in the container, iterating over a copy of its child list, and fails
     * the test if no page has this URL.
     */
    static TrainTimetableFragment page(Activity activity, String url) {
        Fragment pager = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        for (Fragment f : new ArrayList<>(pager.getChildFragmentManager().getFragments())) {
            if (f instanceof TrainTimetableFragment && url.equals(((TrainTimetableFragment) f).url)) {
                return (TrainTimetableFragment) f;
            }
        }
        throw new AssertionError("no page for " + url);
    }
}
