/*
 * Fills the injectable fields of a BusTimetableListFragment. The HiveCoreFragment injector handles
 * the inherited fields first, then a BusTimetableResponseHandler taken from its provider is stored
 * in the fragment's responseHandler field. Both collaborators are passed once, through the
 * constructor or create, and kept for every later injection.
 */
package uk.co.tallevel.common.view.travel.bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.tallevel.common.service.travel.bus.BusTimetableResponseHandler;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;

public final class BusTimetableListFragment_MembersInjector implements MembersInjector<BusTimetableListFragment> {
  private final MembersInjector<HiveCoreFragment> supertypeInjector;
  private final Provider<BusTimetableResponseHandler> responseHandlerProvider;

  public BusTimetableListFragment_MembersInjector(
      MembersInjector<HiveCoreFragment> supertypeInjector,
      Provider<BusTimetableResponseHandler> responseHandlerProvider) {
    // These null checks only take effect when JVM assertions are enabled.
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
    // Superclass fields are injected before this class's own field, so inherited state is in place
    // when responseHandler is set.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share one handler depends on the
    // provider's scope.
    instance.responseHandler = responseHandlerProvider.get();
  }

  public static MembersInjector<BusTimetableListFragment> create(
      MembersInjector<HiveCoreFragment> supertypeInjector,
      Provider<BusTimetableResponseHandler> responseHandlerProvider) {  
      return new BusTimetableListFragment_MembersInjector(supertypeInjector, responseHandlerProvider);
  }
}
