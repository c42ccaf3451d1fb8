/*
 * Stores three incidents under the traffic feed address, opens TrafficFragment from the drawer and
 * checks each card's text and the map markers. It also checks that tapping a card moves the camera
 * to that incident. It then replaces the feed with an incident that has no end field and recreates
 * the activity, to check that the new screen reads it.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Traffic from the drawer: each incident listed with type, severity, road closure and times, a
 * marker each on the map, a tap on an incident moving the map to it, and the screen recreated with
 * an incident that has no end time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrafficStartTest {

    static final String TRAFFIC = "http://app.travel.example/TravelServer/traffic?pageType=incidents&value=stadium&returnType=json";
    static final long HOUR = 3600000L;

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds one incident with start and end in the UTC 12-hour form the app reads. The point
     * coordinates are given as latitude then longitude, and the description is pasted in
     * unescaped.
     */
    static String incident(long start, long end, boolean closed, double lat, double lng, String text, int type, int severity) {
        SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"start\":\"" + f.format(new Date(start)) + "\",\"end\":\"" + f.format(new Date(end)) + "\",\"roadClosed\":" + closed
                + ",\"point\":{\"type\":\"Point\",\"coordinates\":[" + lat + "," + lng + "]},\"description\":\"" + text
                + "\",\"type\":" + type + ",\"severity\":" + severity + "}";
    }

    @Test
    public void trafficScreenListsIncidentsAndMovesTheMapToATappedOne() throws Exception {
        long now = System.currentTimeMillis();
        // Type 12 is no known type: it reads "Miscellaneous".
        app.write(TRAFFIC, "["
                + incident(now - 3 * HOUR - 600000, now + 50 * HOUR, true, 51.61, -0.41, "Crash at the bridge", 1, 4) + ","
                + incident(now - 26 * HOUR, now + 90 * 60000, false, 51.72, -0.33, "Resurfacing on High Road", 9, 1) + ","
                + incident(now - 30 * 60000, now + 3 * HOUR, false, 51.55, -0.25, "Signals out", 12, 2) + "]");

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, TrafficFragment.class.getName()));

        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        // Type 1 reads Accident and type 9 reads Construction; the hour and day labels hold two
        // spaces before Ago.
        assertTrue(texts.toString(), texts.contains("Crash at the bridge") && texts.contains("Accident")
                && texts.contains("3 Hours  Ago") && texts.contains("In 2 Days"));
        assertTrue(texts.toString(), texts.contains("Resurfacing on High Road") && texts.contains("Construction")
                && texts.contains("1 Day  Ago") && texts.contains("In 1 Hour"));
        assertTrue(texts.toString(), texts.contains("Signals out") && texts.contains("Miscellaneous")
                && texts.contains("30 Minutes Ago"));
        // Only the closed incident shows ROAD CLOSED, once, between the first card's type and the
        // second card's.
        assertEquals(texts.toString(), texts.indexOf("ROAD CLOSED"), texts.lastIndexOf("ROAD CLOSED"));
        assertTrue(texts.toString(), texts.indexOf("ROAD CLOSED") > texts.indexOf("Accident")
                && texts.indexOf("ROAD CLOSED") < texts.indexOf("Construction"));

        // The fragment is the one in fragment_container; its map is captured through a one-slot
        // array set by the callback.
        TrafficFragment fragment = (TrafficFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        final GoogleMap[] map = new GoogleMap[1];
        fragment.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        app.settle(1000);
        List<Marker> markers = map[0].getMarkers();
        // There are four markers: the Stadium marker first, then one per incident, so marker 2 is
        // at the second incident's point.
        assertEquals(4, markers.size());
        assertEquals("Stadium", markers.get(0).getTitle());
        assertEquals(new LatLng(51.72, -0.33), markers.get(2).getPosition());
        // Before any tap, the camera is at 51.50, -0.12, which is not any incident's point.
        assertEquals(new LatLng(51.50, -0.12), map[0].getCameraPosition().target);

        // Adapter position 1 is the resurfacing incident; tapping its card moves the camera to its
        // point and leaves the activity open.
        RecyclerView.ViewHolder second = fragment.mRecyclerView.findViewHolderForAdapterPosition(1);
        second.itemView.findViewById(R.id.card_view_traffic).performClick();
        app.settle(1000);
        assertEquals(new LatLng(51.72, -0.33), map[0].getCameraPosition().target);
        assertFalse(activity.isFinishing());

        // As after a rotation, the screen is recreated and asks again; an ongoing incident has no end time.
        app.write(TRAFFIC, "[" + incident(now - 3 * HOUR - 600000, now, true, 51.61, -0.41, "Burst main", 1, 4)
                .replaceFirst(",\"end\":\"[^\"]*\"", "") + "]");
        activity.recreate();
        app.settle(5000);
        // recreate makes a new activity, which is reached through the controller field of the old
        // activity's shadow.
        Activity recreated = ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
        texts = ClubAppRule.shownTexts(recreated.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Burst main") && texts.contains("3 Hours  Ago"));
    }
}
