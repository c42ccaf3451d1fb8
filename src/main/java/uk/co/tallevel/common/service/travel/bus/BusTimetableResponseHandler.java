package uk.co.tallevel.common.service.travel.bus;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.tallevel.common.util.Clock;
import uk.co.tallevel.common.view.travel.bus.model.BusDeparture;

/**
 * Turns a stop's departure feed into one row per bus number and destination, each holding the
 * minutes until every coming departure of that route.
 * The feed is a JSON array of {busNumber, destination, aimedDepartureTime, expDepartureTime},
 * times in epoch milliseconds (an expected time of 0 means none).
 */
public class BusTimetableResponseHandler {

    private final Clock clock;

    public BusTimetableResponseHandler(Clock clock) {
        this.clock = clock;
    }

    /**
     * Never returns null: bad input gives an empty list.
     */
    public ArrayList<BusDeparture> handleResponse(String response) {
        ArrayList<BusDeparture> result = new ArrayList<>();
        FeedDeparture[] departures;
        try {
            departures = new Gson().fromJson(response, FeedDeparture[].class);
        } catch (JsonParseException e) {
            return result;
        }
        if (departures == null) {
            return result;
        }

        long now = clock.currentTimeMillis();
        Map<String, BusDeparture> routes = new LinkedHashMap<>();
        for (FeedDeparture departure : departures) {
            if (departure == null || departure.busNumber == null || departure.aimedDepartureTime == null) {
                continue;
            }
            BusDeparture single = new BusDeparture();
            single.setAimedDepartureTime(departure.aimedDepartureTime);
            single.setExpDepartureTime(departure.expDepartureTime != null ? departure.expDepartureTime : 0L);
            long departs = single.getExpDepartureTime() > 1 ? single.getExpDepartureTime() : single.getAimedDepartureTime();
            if (departs < now) {
                continue;
            }

            String key = departure.busNumber + "|" + departure.destination;
            BusDeparture route = routes.get(key);
            // The first coming departure of a route gives the row its times.
            if (route == null || departs < effectiveTime(route)) {
                BusDeparture replacement = new BusDeparture();
                replacement.setBusNumber(departure.busNumber);
                replacement.setDestination(departure.destination);
                replacement.setAimedDepartureTime(single.getAimedDepartureTime());
                replacement.setExpDepartureTime(single.getExpDepartureTime());
                if (route != null) {
                    for (Long minutes : route.getNumbersOfMinutesUntilDepartures()) {
                        replacement.addNumberOfMinutesUntilDeparture(minutes);
                    }
                }
                route = replacement;
                routes.put(key, route);
            }
            route.addNumberOfMinutesUntilDeparture(single.getNumberOfMinutesUntilDeparture(clock));
        }

        result.addAll(routes.values());
        Collections.sort(result);
        return result;
    }

    private static long effectiveTime(BusDeparture departure) {
        return departure.getExpDepartureTime() > 1 ? departure.getExpDepartureTime() : departure.getAimedDepartureTime();
    }

    /**
     * One entry of the feed, as Gson reads it.
     */
    private static class FeedDeparture {
        String busNumber;
        String destination;
        Long aimedDepartureTime;
        Long expDepartureTime;
    }
}
