/*
 * Mutable holder for a departure board's location name, TrainDeparture list and message list, set
 * and read through plain getters and setters.
 */
package uk.co.tallevel.common.view.travel.train.model;

import java.util.ArrayList;

public class DepartureBoard {
    private String locationName;
    /**
     * Both lists stay null until their setters run, and the getters return the stored list rather
     * than a copy.
     */
    private ArrayList<TrainDeparture> departures;
    private ArrayList<String> messages;

    public DepartureBoard() {
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public ArrayList<TrainDeparture> getDepartures() {
        return departures;
    }

    public void setDepartures(ArrayList<TrainDeparture> departures) {
        this.departures = departures;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<String> messages) {
        this.messages = messages;
    }
}
