/*
 * Forwards every log line except verbose and debug to Crashlytics, and reports any attached
 * throwable as a separate exception.
 */
package uk.co.tallevel.common.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Low-priority lines stop here, so neither their message nor their throwable reaches
        // Crashlytics.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return;
        }
        Crashlytics.log(priority, tag, message);

        if (t != null) {
            Crashlytics.logException(t);
        }
    }
}
