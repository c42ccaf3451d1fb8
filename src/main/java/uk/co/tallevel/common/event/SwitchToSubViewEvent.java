package uk.co.tallevel.common.event;

import android.os.Bundle;

/**
 * Asks the container activity to show the given fragment class, with an optional bundle.
 */
public class SwitchToSubViewEvent extends Event {

    private final Class<?> fragmentClass;
    private final Bundle bundle;

    public SwitchToSubViewEvent(Class<?> fragmentClass) {
        this(fragmentClass, null);
    }

    public SwitchToSubViewEvent(Class<?> fragmentClass, Bundle bundle) {
        this.fragmentClass = fragmentClass;
        this.bundle = bundle;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /**
     * Null when the event was made without a bundle.
     */
    public Bundle getBundle() {
        return bundle;
    }
}
