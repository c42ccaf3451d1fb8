package uk.co.tallevel.common.view.travel.train.model;

import java.io.Serializable;

/**
 * One stop of a train's journey. departs is the scheduled "HH:mm", eta the expected time or a word,
 * and status the actual departure time, which stays null until the train has left.
 */
public class CallingPoint implements Serializable {

    private String station;
    private String departs;
    private String eta;
    private String status;

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getDeparts() {
        return departs;
    }

    public void setDeparts(String departs) {
        this.departs = departs;
    }

    public String getEta() {
        return eta;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public String getStatus() {
        return status;
    }
}
