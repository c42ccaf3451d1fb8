package uk.co.tallevel.common.view.travel.train.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One departure on a station's board, filled by Gson from the departures feed, so the field names
 * are the feed's keys. time is the scheduled "HH:mm"; status is the minutes late as digits or a
 * word such as "On time". origins are the stops before thisStation and destinations the stops
 * after it. Serializable because the detail screen receives it through a Bundle.
 */
public class TrainDeparture implements Serializable {

    private String destination;
    private String origin;
    private String operator;
    private String platform;
    private String time;
    private String status;
    private String thisStation;
    private String[] operatorColours;
    private ArrayList<CallingPoint> origins = new ArrayList<>();
    private ArrayList<CallingPoint> destinations = new ArrayList<>();

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOperator() {
        return operator;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getThisStation() {
        return thisStation;
    }

    public String[] getOperatorColours() {
        return operatorColours;
    }

    public ArrayList<CallingPoint> getOrigins() {
        return origins;
    }

    public ArrayList<CallingPoint> getDestinations() {
        return destinations;
    }
}
