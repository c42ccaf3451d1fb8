/*
 * Builds the root object graph from one ApplicationModule. Every module method except provideClock
 * sits behind a ScopedProvider, and initialize calls none of them; each runs on the first get() of
 * its provider. That happens either from one of the three member injectors or from a provision
 * method called by a dependent component. Through those provision methods, every dependent
 * component built on one instance of this class shares its event bus, tracker, preferences and
 * Twitter service.
 */
package uk.co.tallevel.common.di.components;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import de.greenrobot.event.EventBus;
import timber.log.Timber;
import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.activities.AbstractAppContainerActivity_MembersInjector;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.activities.AbstractApplication_MembersInjector;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.db.Database;
import uk.co.tallevel.common.di.modules.ApplicationModule;
import uk.co.tallevel.common.service.twitter.TwitterService;
import uk.co.tallevel.common.util.Clock;
import uk.co.tallevel.common.view.common.fragment.BaseFragment;
import uk.co.tallevel.common.view.common.fragment.BaseFragment_MembersInjector;

/**
 * Hand-written in the form Dagger 2.0 generates. Every @Singleton value is held by a
 * ScopedProvider, so it is made once, on its first get().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The Database, logging tree and cast configuration are only reachable through
   * inject(AbstractApplication); no provision method exposes them.
   */
  private Provider<Database> provideDatabaseProvider;
  private Provider<Timber.Tree> provideLoggingTreeProvider;
  private Provider<CastConfiguration> provideCastConfigurationProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<EventBus> provideEventBusProvider;
  private Provider<SnowplowTracker> provideSnowplowTrackerProvider;
  private Provider<TwitterService> provideTwitterServiceProvider;
  private Provider<Clock> provideClockProvider;
  private MembersInjector<AbstractApplication> abstractApplicationMembersInjector;
  private MembersInjector<AbstractAppContainerActivity> abstractAppContainerActivityMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  /**
   * The builder is always the Builder whose build() has already checked the module.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The module is captured as a final local, so a later call to the builder's setter does not
   * affect a built component.
   */
  private void initialize(final Builder builder) {
    final ApplicationModule module = builder.applicationModule;
    // Wrapping in ScopedProvider keeps the first result, so the database is opened by at most one
    // call to the module however many injections read it.
    this.provideDatabaseProvider = ScopedProvider.create(new Factory<Database>() {
      @Override
      public Database get() {
        return checkProvided(module.provideDatabase());
      }
    });
    this.provideLoggingTreeProvider = ScopedProvider.create(new Factory<Timber.Tree>() {
      @Override
      public Timber.Tree get() {
        return checkProvided(module.provideLoggingTree());
      }
    });
    this.provideCastConfigurationProvider = ScopedProvider.create(new Factory<CastConfiguration>() {
      @Override
      public CastConfiguration get() {
        return checkProvided(module.provideCastConfiguration());
      }
    });
    this.provideSharedPreferencesProvider = ScopedProvider.create(new Factory<SharedPreferences>() {
      @Override
      public SharedPreferences get() {
        return checkProvided(module.provideSharedPreferences());
      }
    });
    this.provideEventBusProvider = ScopedProvider.create(new Factory<EventBus>() {
      @Override
      public EventBus get() {
        return checkProvided(module.provideEventBus());
      }
    });
    this.provideSnowplowTrackerProvider = ScopedProvider.create(new Factory<SnowplowTracker>() {
      @Override
      public SnowplowTracker get() {
        return checkProvided(module.provideSnowplowTracker());
      }
    });
    this.provideTwitterServiceProvider = ScopedProvider.create(new Factory<TwitterService>() {
      @Override
      public TwitterService get() {
        return checkProvided(module.provideTwitterService());
      }
    });
    // Each clock() call runs module.provideClock() again; any sharing of the Clock comes from
    // Clock.getInstance().
    this.provideClockProvider = new Factory<Clock>() {
      @Override
      public Clock get() {
        return checkProvided(module.provideClock());
      }
    };
    // The MultiDexApplication base has no injected fields, hence the no-op supertype injector; the
    // four providers passed here feed AbstractApplication's fields.
    this.abstractApplicationMembersInjector = AbstractApplication_MembersInjector.create(
        MembersInjectors.<MultiDexApplication>noOp(), provideDatabaseProvider,
        provideLoggingTreeProvider, provideCastConfigurationProvider, provideSharedPreferencesProvider);
    // Shares provideSharedPreferencesProvider with the application injector and the
    // sharedPreferences() method, so all three get the same SharedPreferences object.
    this.abstractAppContainerActivityMembersInjector = AbstractAppContainerActivity_MembersInjector.create(
        MembersInjectors.<AppCompatActivity>noOp(), provideSharedPreferencesProvider,
        provideSnowplowTrackerProvider);
    // The same scoped bus and tracker providers back eventBus() and snowplowTracker(), so a
    // BaseFragment injected here and one injected by a dependent component get the same instances.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(
        MembersInjectors.<Fragment>noOp(), provideEventBusProvider, provideSnowplowTrackerProvider);
  }

  @Override
  public void inject(AbstractApplication application) {
    abstractApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(AbstractAppContainerActivity activity) {
    abstractAppContainerActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BaseFragment fragment) {
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * For example, DaggerAccountComponent's sharedPreferencesProvider calls this on every get(); the
   * ScopedProvider returns the same cached object each time after the first.
   */
  @Override
  public SharedPreferences sharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public EventBus eventBus() {
    return provideEventBusProvider.get();
  }

  @Override
  public SnowplowTracker snowplowTracker() {
    return provideSnowplowTrackerProvider.get();
  }

  @Override
  public TwitterService twitterService() {
    return provideTwitterServiceProvider.get();
  }

  @Override
  public Clock clock() {
    return provideClockProvider.get();
  }

  /**
   * Guards the module's results; a null from any provide method becomes a NullPointerException at
   * the get() that first asked for it.
   */
  private static <T> T checkProvided(T value) {
    if (value == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return value;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Unlike the News builder, no default module is made here, because ApplicationModule needs the
     * application passed to its constructor.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Chained with build(), the setter fails fast on null, while build() fails if the setter was
     * skipped.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
