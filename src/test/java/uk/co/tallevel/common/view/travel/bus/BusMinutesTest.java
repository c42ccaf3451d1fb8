/*
 * Checks two rules of bus times without any screen: how BusDeparture turns aimed and expected
 * times into minutes, and how BusTimetableResponseHandler groups a departures array into one row
 * per route.
 */
package uk.co.tallevel.common.view.travel.bus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import uk.co.tallevel.common.service.travel.bus.BusTimetableResponseHandler;
import uk.co.tallevel.common.util.Clock;
import uk.co.tallevel.common.view.travel.bus.model.BusDeparture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Minutes to a bus: from the expected time when there is one (above 1), else the aimed time;
 * rows by route, ordered by their next bus.
 */
public class BusMinutesTest {

    static final long MINUTE = 60000L;

    @Test
    public void minutesUntilDepartureFromExpectedOrAimedTime() {
        Clock clock = Clock.getInstance();
        // Half a minute of slack, so the few milliseconds that pass before the check cannot drop a
        // whole minute: 70 minutes ahead still reads 70.
        long now = clock.currentTimeMillis() + 30000;
        BusDeparture departure = new BusDeparture();
        departure.setAimedDepartureTime(now + 70 * MINUTE);
        departure.setExpDepartureTime(0L);
        assertEquals(Long.valueOf(70), departure.getNumberOfMinutesUntilDeparture(clock));
        // An expected time of 0 or 1 is ignored and the aimed 70 is used; a later expected time
        // gives 75.
        departure.setExpDepartureTime(1L);
        assertEquals(Long.valueOf(70), departure.getNumberOfMinutesUntilDeparture(clock));
        departure.setExpDepartureTime(now + 75 * MINUTE);
        assertEquals(Long.valueOf(75), departure.getNumberOfMinutesUntilDeparture(clock));

        // Route 8 leaves at 12, 2 and -5 minutes; route 10 is aimed at 30 but expected at 3.
        ArrayList<BusDeparture> rows = new BusTimetableResponseHandler(clock).handleResponse("["
                + "{\"busNumber\":\"8\",\"destination\":\"Park\",\"aimedDepartureTime\":" + (now + 12 * MINUTE) + "},"
                + "{\"busNumber\":\"10\",\"destination\":\"Town\",\"aimedDepartureTime\":" + (now + 30 * MINUTE)
                + ",\"expDepartureTime\":" + (now + 3 * MINUTE) + "},"
                + "{\"busNumber\":\"8\",\"destination\":\"Park\",\"aimedDepartureTime\":" + (now + 2 * MINUTE) + "},"
                + "{\"busNumber\":\"8\",\"destination\":\"Park\",\"aimedDepartureTime\":" + (now - 5 * MINUTE) + "}]");
        // Route 8 comes first because its next bus is in 2 minutes against 3. Its past bus is
        // dropped, and route 10 counts from its expected time.
        assertEquals(2, rows.size());
        assertEquals("8", rows.get(0).getBusNumber());
        assertEquals(Arrays.asList(2L, 12L), rows.get(0).getNumbersOfMinutesUntilDepartures());
        assertEquals("10", rows.get(1).getBusNumber());
        assertEquals(Arrays.asList(3L), rows.get(1).getNumbersOfMinutesUntilDepartures());

        // Text that is not JSON gives an empty list.
        assertTrue(new BusTimetableResponseHandler(clock).handleResponse("{not json").isEmpty());
    }
}
