package uk.co.tallevel.common.view.travel.traffic;

import com.google.gson.Gson;

import org.junit.Test;

import uk.co.tallevel.common.view.travel.traffic.model.TrafficIncident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Incident times are read as UTC in the feed's 12-hour form; text that is no such date, or no
 * date at all, gives no time.
 */
public class TrafficIncidentDatesTest {

    @Test
    public void datesAreReadAsUtcTwelveHourTimes() {
        TrafficIncident incident = new Gson().fromJson(
                "{\"start\":\"Mar 05, 2016 02:30:00 PM\",\"end\":\"Mar 05, 2016 12:15:00 AM\"}", TrafficIncident.class);
        assertEquals(Long.valueOf(1457188200000L), incident.getStart());
        assertEquals(Long.valueOf(1457136900000L), incident.getEnd());

        TrafficIncident unreadable = new Gson().fromJson("{\"start\":\"2016-03-05T14:30:00Z\"}", TrafficIncident.class);
        assertNull(unreadable.getStart());
        assertNull(unreadable.getEnd());
    }
}
