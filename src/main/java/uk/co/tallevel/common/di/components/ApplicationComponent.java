/*
 * Defines the root component: the module's singletons are injected into the application, container
 * activity and BaseFragment, and the five provision methods are the only objects the dependent
 * components can reach.
 */
package uk.co.tallevel.common.di.components;

import android.content.SharedPreferences;

import javax.inject.Singleton;

import dagger.Component;
import de.greenrobot.event.EventBus;
import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.di.modules.ApplicationModule;
import uk.co.tallevel.common.service.twitter.TwitterService;
import uk.co.tallevel.common.util.Clock;
import uk.co.tallevel.common.view.common.fragment.BaseFragment;

/**
 * App-wide injection. The provision methods hand the shared objects to the dependent components.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * Must run before anything asks the tracker, because the tracker's construction in the module
     * relies on setup the application does after injection.
     */
    void inject(AbstractApplication application);

    void inject(AbstractAppContainerActivity activity);

    void inject(BaseFragment fragment);

    /**
     * Each dependent component's Factory calls these methods on every get(), so whatever scoping
     * the implementation gives them is what the fragments see.
     */
    SharedPreferences sharedPreferences();

    EventBus eventBus();

    SnowplowTracker snowplowTracker();

    TwitterService twitterService();

    /**
     * Unlike the other four, clock() is not scoped, so each call goes back to the module.
     */
    Clock clock();
}
