package uk.co.tallevel.common.view.travel.bus;

import b.b_2;

import f.a.a_2;

import uk.co.tallevel.common.service.travel.bus.BusTimetableResponseHandler;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;

public final class BusTimetableListFragment_MembersInjector implements b_2<BusTimetableListFragment> {
  private final b_2<HiveCoreFragment> supertypeInjector;
  private final a_2<BusTimetableResponseHandler> responseHandlerProvider;

  public BusTimetableListFragment_MembersInjector(
      b_2<HiveCoreFragment> supertypeInjector,
      a_2<BusTimetableResponseHandler> responseHandlerProvider) {
    // Both collaborators are checked only when assertions are enabled; otherwise a null is stored
    // and only fails when first used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert responseHandlerProvider != null;
    this.responseHandlerProvider = responseHandlerProvider;
  }

  @Override
  public void injectMembers(BusTimetableListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected first, so inherited fields are in place before this
    // fragment's own handler is set.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection; this injector keeps no handler of its own.
    instance.responseHandler = responseHandlerProvider.get();
  }

  public static b_2<BusTimetableListFragment> create(
      b_2<HiveCoreFragment> supertypeInjector,
      a_2<BusTimetableResponseHandler> responseHandlerProvider) {  
      return new BusTimetableListFragment_MembersInjector(supertypeInjector, responseHandlerProvider);
  }
}
