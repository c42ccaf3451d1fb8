/*
 * Fills BaseFragment's eventBus and snowplowTracker from providers, after first running the
 * Fragment supertype injector. create builds the same injector as the constructor. Each
 * injectMembers call asks the providers again, so whether instances are shared depends on how each
 * provider is bound.
 */
package uk.co.tallevel.common.view.common.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<SnowplowTracker> snowplowTrackerProvider;

    public BaseFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<EventBus> eventBusProvider, Provider<SnowplowTracker> snowplowTrackerProvider) {
        // These checks run only when JVM assertions are enabled.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert snowplowTrackerProvider != null;
        this.snowplowTrackerProvider = snowplowTrackerProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // Rejects null before any injector or provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Supertype members are injected first, then this class's own fields.
            this.supertypeInjector.injectMembers(instance);
            // BaseFragment.onAttach relies on this assignment happening before it registers with
            // the bus.
            instance.eventBus = (EventBus)this.eventBusProvider.get();
            instance.snowplowTracker = (SnowplowTracker)this.snowplowTrackerProvider.get();
        }
    }

    public static MembersInjector<BaseFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<EventBus> eventBusProvider, Provider<SnowplowTracker> snowplowTrackerProvider) {
        return new BaseFragment_MembersInjector(supertypeInjector, eventBusProvider, snowplowTrackerProvider);
    }
}
