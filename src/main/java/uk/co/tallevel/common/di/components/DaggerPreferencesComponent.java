/*
 * Builds PreferencesFragment's injector on top of an ApplicationComponent. The bus and tracker go
 * through BaseFragment's injector, which SimpleFragment's injector delegates to. The fragment's
 * own injector then adds the shared preferences. Each provider calls the application component on
 * every get() and rejects null. The application component must be set before build().
 */
package uk.co.tallevel.common.di.components;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import de.greenrobot.event.EventBus;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.view.common.fragment.BaseFragment;
import uk.co.tallevel.common.view.common.fragment.BaseFragment_MembersInjector;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.settings.preferences.PreferencesFragment;
import uk.co.tallevel.common.view.settings.preferences.PreferencesFragment_MembersInjector;

/**
 * Hand-written in the form Dagger 2.0 generates. Everything comes from the application component.
 */
public final class DaggerPreferencesComponent implements PreferencesComponent {
  private Provider<EventBus> eventBusProvider;
  private Provider<SnowplowTracker> snowplowTrackerProvider;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<SimpleFragment> simpleFragmentMembersInjector;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private MembersInjector<PreferencesFragment> preferencesFragmentMembersInjector;

  /**
   * The builder is always the one whose build() has checked the application component.
   */
  private DaggerPreferencesComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Injectors are created after the providers they take, since create receives the field values as
   * they are at that point.
   */
  private void initialize(final Builder builder) {
    final ApplicationComponent applicationComponent = builder.applicationComponent;
    this.eventBusProvider = new Factory<EventBus>() {
      @Override
      public EventBus get() {
        return checkProvided(applicationComponent.eventBus());
      }
    };
    this.snowplowTrackerProvider = new Factory<SnowplowTracker>() {
      @Override
      public SnowplowTracker get() {
        return checkProvided(applicationComponent.snowplowTracker());
      }
    };
    // The support Fragment base has nothing to inject, so the chain ends in a no-op injector.
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(
        MembersInjectors.<Fragment>noOp(), eventBusProvider, snowplowTrackerProvider);
    // SimpleFragment adds no injected fields of its own, so this only passes the fragment on to
    // BaseFragment's injector.
    this.simpleFragmentMembersInjector = MembersInjectors.<SimpleFragment>delegatingTo(baseFragmentMembersInjector);
    // With DaggerApplicationComponent as the dependency, each get() returns that component's
    // single cached SharedPreferences, the same object the activity and application receive.
    this.sharedPreferencesProvider = new Factory<SharedPreferences>() {
      @Override
      public SharedPreferences get() {
        return checkProvided(applicationComponent.sharedPreferences());
      }
    };
    this.preferencesFragmentMembersInjector = PreferencesFragment_MembersInjector.create(
        simpleFragmentMembersInjector, sharedPreferencesProvider);
  }

  @Override
  public void inject(PreferencesFragment fragment) {
    preferencesFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Makes a null from the application component fail during inject(), not later inside the
   * fragment.
   */
  private static <T> T checkProvided(T value) {
    if (value == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return value;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public PreferencesComponent build() {
      // The setter rejects a null argument; this rejects a missing call.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerPreferencesComponent(this);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
