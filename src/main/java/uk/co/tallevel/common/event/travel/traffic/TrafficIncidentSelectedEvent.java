package uk.co.tallevel.common.event.travel.traffic;

import uk.co.tallevel.common.event.Event;
import uk.co.tallevel.common.view.travel.traffic.model.TrafficIncident;

/**
 * Posted when a traffic incident card is tapped, so the map can move to it.
 */
public class TrafficIncidentSelectedEvent extends Event {

    private final TrafficIncident incident;

    public TrafficIncidentSelectedEvent(TrafficIncident incident) {
        this.incident = incident;
    }

    public TrafficIncident getIncident() {
        return incident;
    }
}
