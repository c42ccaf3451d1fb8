/*
 * Launches the app, stores a departures array under the stop's feed address, then switches the
 * container to BusPagerFragment with a bundle holding one stop. It checks the listed rows, the map
 * marker and camera at the stop, and that recreating the activity shows the stop and its
 * departures again.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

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

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.travel.bus.model.BusStop;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bus times: no code of the app builds a bus stop or hands one to the bus screen (the switch
 * extra gives it no arguments), so this opens the screen with a navigation item's bundle as the
 * drawer would, checks a stop's departures as BusTimetableResponseHandler reads them, and that the
 * screen comes back with its stop when recreated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusTimetableStartTest {

    /**
     * Departures address of the stop built below; the screen reads the body written under it.
     */
    static final String STOP = "http://app.travel.example/TravelServer/bus?pageType=departures&value=stand-a&returnType=json";
    static final long MINUTE = 60000L;

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Builds one departure. A null number is written as JSON null, and an expected time of 0 means
     * there is none.
     */
    static String bus(String number, String destination, long aimed, long expected) {
        return "{\"busNumber\":" + (number == null ? "null" : "\"" + number + "\"") + ",\"destination\":\"" + destination
                + "\",\"aimedDepartureTime\":" + aimed + ",\"expDepartureTime\":" + expected + "}";
    }

    @Test
    public void busScreenShowsTheStopsDepartures() throws Exception {
        Activity activity = app.launch(new Intent());
        // Half a minute of slack, so the minute counts hold while the test runs.
        long now = System.currentTimeMillis() + 30000;
        // Route 10 has buses in 5 minutes and, by expected time, 22; route 8 has one in 70 and one
        // already gone. The bus without a number should not be shown.
        app.write(STOP, "["
                + bus("10", "Town Centre", now + 20 * MINUTE, now + 22 * MINUTE) + ","
                + bus("10", "Town Centre", now + 5 * MINUTE, 0) + ","
                + bus("8", "Park", now + 70 * MINUTE, 0) + ","
                + bus("8", "Park", now - 10 * MINUTE, 0) + ","
                + bus(null, "Nowhere", now + 3 * MINUTE, 0) + "]");

        BusStop stop = new BusStop.Builder().name("Stand A").feedUrl(STOP).latLng(new LatLng(51.65, -0.40)).build();
        ((AbstractAppContainerActivity) activity).switchFragmentView(BusPagerFragment.class.getName(),
                new BusNavigationItem.Builder().addBusStop(stop).getBundle());
        app.settle(20000);

        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Stand A"));
        int ten = texts.indexOf("10");
        int eight = texts.indexOf("8");
        // Route 10 is above route 8 because its next bus, in 5 minutes, is sooner than 70; each
        // number is followed by its destination.
        assertTrue(texts.toString(), ten >= 0 && eight > ten);
        assertEquals(texts.toString(), "Town Centre", texts.get(ten + 1));
        assertTrue(texts.toString(), texts.contains("and in 22 min") && texts.contains("5 min"));
        assertTrue(texts.toString(), texts.contains("Park") && texts.contains("70 min"));
        assertFalse(texts.toString(), texts.contains("Nowhere"));

        // The pager sits in fragment_container, and its first child page is the stop's list.
        Fragment pager = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        BusTimetableListFragment page = (BusTimetableListFragment) pager.getChildFragmentManager().getFragments().get(0);
        // A one-slot array lets the callback hand the map out of the anonymous class; settling
        // runs the callback.
        final GoogleMap[] map = new GoogleMap[1];
        page.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        app.settle(1000);
        // The first marker and the camera target are both at the stop's own coordinates.
        assertEquals(new LatLng(51.65, -0.40), map[0].getMarkers().get(0).getPosition());
        assertEquals(new LatLng(51.65, -0.40), map[0].getCameraPosition().target);

        // As after a rotation: the activity and its fragments are recreated from their saved state.
        activity.recreate();
        app.settle(5000);
        // recreate makes a new activity, which is reached through the controller field of the old
        // activity's shadow.
        Activity recreated = ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(activity), "controller")).get();
        texts = ClubAppRule.shownTexts(recreated.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Stand A") && texts.contains("Town Centre"));
    }
}
