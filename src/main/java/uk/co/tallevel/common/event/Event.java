package uk.co.tallevel.common.event;

/**
 * Base of the events posted on the EventBus.
 */
public abstract class Event {

    public Event() {
    }
}
