/*
 * Supplies a TrafficRecyclerAdapter with its event bus. injectMembers first lets the supertype
 * injector handle inherited members, then takes an EventBus from the provider and stores it in the
 * adapter's package-visible eventBus field. create is the factory that pairs the two dependencies.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class TrafficRecyclerAdapter_MembersInjector implements MembersInjector<TrafficRecyclerAdapter> {
  private final MembersInjector<RecyclerView.Adapter<TrafficRecyclerAdapter.TrafficViewHolder>> supertypeInjector;
  private final Provider<EventBus> eventBusProvider;

  public TrafficRecyclerAdapter_MembersInjector(MembersInjector<RecyclerView.Adapter<TrafficRecyclerAdapter.TrafficViewHolder>> supertypeInjector, Provider<EventBus> eventBusProvider) {  
    // These checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(TrafficRecyclerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Runs after the supertype step, so the adapter's own field is set last.
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<TrafficRecyclerAdapter> create(MembersInjector<RecyclerView.Adapter<TrafficRecyclerAdapter.TrafficViewHolder>> supertypeInjector, Provider<EventBus> eventBusProvider) {  
      return new TrafficRecyclerAdapter_MembersInjector(supertypeInjector, eventBusProvider);
  }
}
