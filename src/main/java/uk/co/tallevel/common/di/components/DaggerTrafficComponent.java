/*
 * Builds the injector for TrafficRecyclerAdapter, whose only injected dependency is the event bus.
 * The bus is taken from the application component on each get(). The adapter's
 * RecyclerView.Adapter supertype has nothing to inject. Builder.applicationComponent must be
 * called before build().
 */
package uk.co.tallevel.common.di.components;

import android.support.v7.widget.RecyclerView;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import de.greenrobot.event.EventBus;
import uk.co.tallevel.common.view.travel.traffic.TrafficRecyclerAdapter;
import uk.co.tallevel.common.view.travel.traffic.TrafficRecyclerAdapter_MembersInjector;

/**
 * Hand-written in the form Dagger 2.0 generates. The bus comes from the application component.
 */
public final class DaggerTrafficComponent implements TrafficComponent {
  /**
   * Calls eventBus() on every get(), so the adapter shares whatever bus the application component
   * hands out.
   */
  private Provider<EventBus> eventBusProvider;
  private MembersInjector<TrafficRecyclerAdapter> trafficRecyclerAdapterMembersInjector;

  /**
   * The builder is always the one whose build() has checked the application component.
   */
  private DaggerTrafficComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final ApplicationComponent applicationComponent = builder.applicationComponent;
    this.eventBusProvider = new Factory<EventBus>() {
      @Override
      public EventBus get() {
        // The null check is written inline rather than through a checkProvided helper, with the
        // same message and effect: inject() fails on a null bus.
        EventBus provided = applicationComponent.eventBus();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The no-op injector stands for RecyclerView.Adapter, which has no injected fields; only the
    // adapter's own bus field is set.
    this.trafficRecyclerAdapterMembersInjector = TrafficRecyclerAdapter_MembersInjector.create(
        MembersInjectors.<RecyclerView.Adapter<TrafficRecyclerAdapter.TrafficViewHolder>>noOp(),
        eventBusProvider);
  }

  @Override
  public void inject(TrafficRecyclerAdapter adapter) {
    trafficRecyclerAdapterMembersInjector.injectMembers(adapter);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public TrafficComponent build() {
      // The setter catches a null argument; this catches a setter that was never called.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerTrafficComponent(this);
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
