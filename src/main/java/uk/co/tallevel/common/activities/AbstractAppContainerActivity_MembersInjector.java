/*
 * Supplies the activity's two injected fields, preferences and snowplowTracker, from providers,
 * after first running the injector for the AppCompatActivity supertype. The activity triggers this
 * through its application component's inject call in onCreate. Both fields are unset until then,
 * so any use of them must come after that call.
 */
package uk.co.tallevel.common.activities;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;

public final class AbstractAppContainerActivity_MembersInjector
    implements MembersInjector<AbstractAppContainerActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<SnowplowTracker> snowplowTrackerProvider;

  /**
   * The asserts check the arguments only when Java assertions are enabled; with them off, a null
   * provider is stored as it is.
   */
  public AbstractAppContainerActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SnowplowTracker> snowplowTrackerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert snowplowTrackerProvider != null;
    this.snowplowTrackerProvider = snowplowTrackerProvider;
  }

  @Override
  public void injectMembers(AbstractAppContainerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
    instance.snowplowTracker = snowplowTrackerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, building the injector from the supertype
   * injector and the two providers.
   */
  public static MembersInjector<AbstractAppContainerActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SnowplowTracker> snowplowTrackerProvider) {
    return new AbstractAppContainerActivity_MembersInjector(
        supertypeInjector, preferencesProvider, snowplowTrackerProvider);
  }
}
