/*
 * Dagger members injector for PreferencesFragment. It runs the injector for the SimpleFragment
 * supertype first, then fills the sharedPreferences field from its provider. The constructor and
 * create both take these two dependencies, and the constructor checks that they are non-null only
 * through assertions.
 */
package uk.co.tallevel.common.view.settings.preferences;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.tallevel.common.view.common.fragment.SimpleFragment;

public final class PreferencesFragment_MembersInjector
    implements MembersInjector<PreferencesFragment> {
  private final MembersInjector<SimpleFragment> supertypeInjector;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PreferencesFragment_MembersInjector(
      MembersInjector<SimpleFragment> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(PreferencesFragment instance) {
    // A null fragment is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the fragment's own field.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection; whether it returns a shared instance depends on how the
    // provider is scoped.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static MembersInjector<PreferencesFragment> create(
      MembersInjector<SimpleFragment> supertypeInjector,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PreferencesFragment_MembersInjector(supertypeInjector, sharedPreferencesProvider);
  }
}
