/*
 * Contract for objects that report their own screen view on request.
 */
package uk.co.tallevel.common.analytics;

public interface ViewLogger{
    void logView();
}
