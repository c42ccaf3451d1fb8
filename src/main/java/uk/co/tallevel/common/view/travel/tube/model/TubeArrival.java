/*
 * Holds one arrival record: a platform name, current location, towards value, line id and a
 * whole-number time to station, each with a plain getter and setter and no checks on what is
 * stored.
 */
package uk.co.tallevel.common.view.travel.tube.model;

public class TubeArrival {

    private String platformName;
    private String currentLocation;
    private String towards;
    private String lineId;
    /**
     * Being an int, this reads 0 until set, while the String fields stay null.
     */
    private int timeToStation;

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public int getTimeToStation() {
        return timeToStation;
    }

    public void setTimeToStation(int timeToStation) {
        this.timeToStation = timeToStation;
    }

    public String getTowards() {
        return towards;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }
}
