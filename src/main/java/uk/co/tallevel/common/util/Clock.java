/*
 * Lazily creates one shared Clock under a lock and returns the system wall-clock time in
 * milliseconds through it.
 */
package uk.co.tallevel.common.util;

public class Clock {

    private static Clock clock;

    private Clock() {}

    public static synchronized Clock getInstance() {
        if (clock == null) {
            clock = new Clock();
        }
        return clock;
    }

    public Long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
