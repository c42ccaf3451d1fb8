/*
 * Injects AccountFragment's dependencies. It first runs the SimpleFragment injector on the
 * instance, then takes one value each from the TwitterService, EventBus and SharedPreferences
 * providers and writes them into the fragment's fields. create is a static factory with the same
 * arguments as the constructor.
 */
package uk.co.tallevel.common.view.settings.account;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import uk.co.tallevel.common.service.twitter.TwitterService;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;

public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {
  private final MembersInjector<SimpleFragment> supertypeInjector;
  private final Provider<TwitterService> twitterServiceProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public AccountFragment_MembersInjector(
      MembersInjector<SimpleFragment> supertypeInjector,
      Provider<TwitterService> twitterServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later on get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert twitterServiceProvider != null;
    this.twitterServiceProvider = twitterServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    // Rejects null at once instead of failing partway through field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so the inherited fields are set before the account fields.
    supertypeInjector.injectMembers(instance);
    // Each call takes a fresh get from its provider; whether the value is shared depends on the
    // provider's scope.
    instance.twitterService = twitterServiceProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<AccountFragment> create(
      MembersInjector<SimpleFragment> supertypeInjector,
      Provider<TwitterService> twitterServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AccountFragment_MembersInjector(
        supertypeInjector, twitterServiceProvider, eventBusProvider, preferencesProvider);
  }
}
