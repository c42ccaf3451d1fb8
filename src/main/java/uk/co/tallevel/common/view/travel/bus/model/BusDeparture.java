/*
 * Holds one bus departure: destination, route number, expected and aimed times in epoch
 * milliseconds, and a list of minute counts. Departures are ordered by their effective time, which
 * prefers the expected time and falls back to the aimed one. The same effective time, set against
 * an injected Clock, gives the minutes until departure.
 */
package uk.co.tallevel.common.view.travel.bus.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.tallevel.common.util.Clock;

public class BusDeparture implements Serializable, Comparable<BusDeparture> {

    private String destination;
    private String busNumber;
    private Long expDepartureTime;
    private Long aimedDepartureTime;
    private List<Long> numbersOfMinutesUntilDepartures = new ArrayList<>();

    public BusDeparture() {
    }

    public String getDestination() {
        return destination;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public Long getAimedDepartureTime() {
        return aimedDepartureTime;
    }

    public Long getExpDepartureTime() {
        return expDepartureTime;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public void setAimedDepartureTime(Long aimedDepartureTime) {
        this.aimedDepartureTime = aimedDepartureTime;
    }

    public void setExpDepartureTime(Long expDepartureTime) {
        this.expDepartureTime = expDepartureTime;
    }

    public void addNumberOfMinutesUntilDeparture(Long minutesUntilDeparture) {
        numbersOfMinutesUntilDepartures.add(minutesUntilDeparture);
    }

    public List<Long> getNumbersOfMinutesUntilDepartures() {
        // Sorts the stored list in place, ascending, and returns that same list, so callers see
        // and can change the stored values.
        Collections.sort(numbersOfMinutesUntilDepartures);
        return numbersOfMinutesUntilDepartures;
    }

    /**
     * Integer division truncates toward zero, so 119999 ms gives 1, and a departure 30000 ms in
     * the past gives 0.
     */
    public Long getNumberOfMinutesUntilDeparture(Clock clock) {
        // Example: a departure 600000 ms after now gives 600000 / 1000 / 60 = 10.
        return (getDepartureTime() - clock.currentTimeMillis()) / 1000 / 60;
    }

    private Long getDepartureTime() {
        // An expected time of 0 or 1 counts as absent and the aimed time is used. For example,
        // expDepartureTime 0 with aimed 1500000 gives 1500000.
        return expDepartureTime > 1 ? expDepartureTime : aimedDepartureTime;
    }

    @Override
    public int compareTo(BusDeparture another) {
        // The result is negative when this departure leaves first, so sorting puts the earliest
        // departure first.
        return (int) (getDepartureTime() - another.getDepartureTime());
    }
}
