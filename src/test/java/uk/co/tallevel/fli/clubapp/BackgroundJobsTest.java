/*
 * Checks what starts with the app rather than any one screen. A power-connected broadcast must
 * start the compaction service. Opening About must send analytics hits, Snowplow timing events and
 * a HiveCore log entry. No ad view may exist, and the cast manager must be initialised. Private
 * tracker fields are read by reflection to reach the recorded hits and events.
 */
package uk.co.tallevel.fli.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.analytics.Tracker;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.snowplowanalytics.snowplow.tracker.events.Event;
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.analytics.GATracker;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.service.CouchBaseCompacter;
import uk.co.tallevel.common.view.settings.about.AboutFragment;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Compaction on charging, analytics, ads and cast as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundJobsTest {

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Reads a private field declared on cls, which may be a superclass of owner, as with
     * AbstractAppContainerActivity below.
     */
    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void chargingStartsTheCompaction() throws Exception {
        // Other services may start first, so the queue is drained until the compacter appears; if
        // it runs out, compact is null and the assertion fails.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.settle(500);
        Intent compact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (compact != null && !CouchBaseCompacter.class.getName().equals(compact.getComponent().getClassName())) {
            compact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(compact);
    }

    @Test
    public void screensReachAnalyticsAndTheHiveCoreLog() throws Exception {
        // The tracker is one for the process: only this test's hits count.
        Tracker ga = (Tracker) field(GATracker.get(), GATracker.class, "tracker");
        // The count taken before launch leaves out hits recorded by earlier tests on the shared
        // tracker.
        int seen = ga.getHits().size();
        Activity activity = app.launch(null);
        long opening = System.currentTimeMillis();
        assertTrue(app.tapDrawerItem(activity, AboutFragment.class.getName()));
        long opened = System.currentTimeMillis();

        List<Map<String, String>> hits = ga.getHits();
        hits = hits.subList(seen, hits.size());
        // The last hit is the About screen: &cd is the screen name, &cd1 the first custom
        // dimension and &tid the tracking id.
        Map<String, String> about = hits.get(hits.size() - 1);
        assertEquals("About", about.get("&cd"));
        assertEquals("OFF", about.get("&cd1"));
        assertEquals("UA-00000000-0", about.get("&tid"));
        // Fixtures, shown at launch, must also have sent a hit before About.
        boolean fixtures = false;
        for (Map<String, String> hit : hits) {
            fixtures |= "Fixtures".equals(hit.get("&cd"));
        }
        assertTrue(fixtures);

        // Leaving Fixtures sent its timing to Snowplow.
        SnowplowTracker snowplow = (SnowplowTracker) field(activity, AbstractAppContainerActivity.class, "snowplowTracker");
        // The Snowplow tracker is reached through two private fields: the activity's wrapper and
        // the wrapper's tracker.
        com.snowplowanalytics.snowplow.tracker.Tracker plow = (com.snowplowanalytics.snowplow.tracker.Tracker) field(snowplow, SnowplowTracker.class, "tracker");
        List<Event> events = plow.getTrackedEvents();
        Map<String, Object> timing = ((SelfDescribing) events.get(events.size() - 1)).getEventData().getMap();
        assertEquals("iglu:com.incrowdsports/app_view_timings_context/jsonschema/4-0-0", timing.get("schema"));
        Map<?, ?> data = (Map<?, ?>) timing.get("data");
        assertEquals("Fixtures", data.get("name"));
        assertTrue(((Integer) data.get("duration")) >= 0);

        // Leaving the app sends About's timing, its start in UTC whatever the device's zone;
        // coming back sends nothing more until About is left again.
        TimeZone zone = TimeZone.getDefault();
        // With the default zone set five hours ahead, a start written in local time would fall
        // outside the opening window checked below. The finally block restores the zone for the
        // tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        } finally {
            TimeZone.setDefault(zone);
        }
        events = plow.getTrackedEvents();
        data = (Map<?, ?>) ((SelfDescribing) events.get(events.size() - 1)).getEventData().getMap().get("data");
        assertEquals("About", data.get("name"));
        // The 'Z' is literal, so the parser itself is set to UTC.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = utc.parse((String) data.get("startTime")).getTime();
        assertTrue(data.get("startTime") + " not within the tap", start >= opening && start <= opened);
        // Resuming and settling must add no event, because About has not been left again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        app.settle(2000);
        assertEquals(events.size(), plow.getTrackedEvents().size());

        // Any logged entry may match; only a View Started entry for About is required.
        boolean started = false;
        for (HiveCoreLogEntry e : app.logged()) {
            started |= "View".equals(e.getName()) && "Started".equals(e.getType()) && "About".equals(e.getEntry());
        }
        assertTrue(started);
    }

    @Test
    public void noScreenOfThisAppShowsAnAd() throws Exception {
        // Both the activity's ad view list and the top ad layout must be empty, and the layout
        // must not be shown.
        Activity activity = app.launch(null);
        assertTrue(((AppContainerActivity) activity).getAdViews().isEmpty());
        LinearLayout adTop = (LinearLayout) activity.findViewById(R.id.ad_top);
        assertEquals(0, adTop.getChildCount());
        assertFalse(adTop.isShown());
    }

    @Test
    public void castManagerIsSetUp() throws Exception {
        app.launch(null);
        // getInstance fails unless the app's start has initialised the manager.
        assertNotNull(VideoCastManager.getInstance());
    }
}
