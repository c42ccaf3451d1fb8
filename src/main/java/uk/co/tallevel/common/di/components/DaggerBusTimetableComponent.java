/*
 * Builds BusTimetableListFragment's injector on top of an ApplicationComponent. The bus and
 * tracker go through BaseFragment's injector, which HiveCoreFragment's injector delegates to. That
 * delegating injector is the supertype injector of the fragment's own injector. The fragment's own
 * dependency is a BusTimetableResponseHandler that this component constructs itself, taking the
 * clock from the application component. Nothing is cached here. Builder.applicationComponent must
 * be called before build().
 */
package uk.co.tallevel.common.di.components;

import android.support.v4.app.Fragment;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import de.greenrobot.event.EventBus;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.service.travel.bus.BusTimetableResponseHandler;
import uk.co.tallevel.common.util.Clock;
import uk.co.tallevel.common.view.common.fragment.BaseFragment;
import uk.co.tallevel.common.view.common.fragment.BaseFragment_MembersInjector;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.travel.bus.BusTimetableListFragment;
import uk.co.tallevel.common.view.travel.bus.BusTimetableListFragment_MembersInjector;

/**
 * Hand-written in the form Dagger 2.0 generates. Each injection gets a new response handler built
 * on the application component's clock.
 */
public final class DaggerBusTimetableComponent implements BusTimetableComponent {
  private Provider<EventBus> eventBusProvider;
  private Provider<SnowplowTracker> snowplowTrackerProvider;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<HiveCoreFragment> hiveCoreFragmentMembersInjector;
  private Provider<Clock> clockProvider;
  /**
   * Not backed by any module: this component builds the handler directly through its constructor.
   */
  private Provider<BusTimetableResponseHandler> busTimetableResponseHandlerProvider;
  private MembersInjector<BusTimetableListFragment> busTimetableListFragmentMembersInjector;

  /**
   * The builder is always the one whose build() has already checked the application component.
   */
  private DaggerBusTimetableComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: clockProvider must be assigned before busTimetableResponseHandlerProvider is
   * read, and both providers before the list fragment's injector is created.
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
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(
        MembersInjectors.<Fragment>noOp(), eventBusProvider, snowplowTrackerProvider);
    // HiveCoreFragment adds no injected fields, so its injector only passes the fragment on to
    // BaseFragment's.
    this.hiveCoreFragmentMembersInjector = MembersInjectors.<HiveCoreFragment>delegatingTo(baseFragmentMembersInjector);
    this.clockProvider = new Factory<Clock>() {
      @Override
      public Clock get() {
        return checkProvided(applicationComponent.clock());
      }
    };
    // Every get() makes a new handler; two fragments injected by this component do not share one.
    this.busTimetableResponseHandlerProvider = new Factory<BusTimetableResponseHandler>() {
      @Override
      public BusTimetableResponseHandler get() {
        // A constructor call cannot yield null, so only the clock passes through checkProvided.
        // With DaggerApplicationComponent as the dependency, the clock comes from a fresh
        // module.provideClock() call each time.
        return new BusTimetableResponseHandler(clockProvider.get());
      }
    };
    this.busTimetableListFragmentMembersInjector = BusTimetableListFragment_MembersInjector.create(
        hiveCoreFragmentMembersInjector, busTimetableResponseHandlerProvider);
  }

  @Override
  public void inject(BusTimetableListFragment fragment) {
    busTimetableListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * A null from the application component fails here, during inject(), naming the component method
   * as the cause.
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

    public BusTimetableComponent build() {
      // The setter rejects null arguments; this rejects a builder whose setter was never called.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerBusTimetableComponent(this);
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
