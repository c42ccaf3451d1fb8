/*
 * Fills AbstractApplication's injectable fields from Dagger providers. Construction, directly or
 * through create, stores the supertype injector and four providers. injectMembers first runs the
 * supertype injector, then writes each field directly, so those fields in AbstractApplication must
 * stay visible within this package.
 */
package uk.co.tallevel.common.activities;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.tallevel.common.db.Database;

public final class AbstractApplication_MembersInjector
    implements MembersInjector<AbstractApplication> {
  private final MembersInjector<android.support.multidex.MultiDexApplication>
      supertypeInjector;
  private final Provider<Database> databaseProvider;
  private final Provider<timber.log.Timber.Tree> loggingTreeProvider;
  private final Provider<com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration>
      castConfigurationProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public AbstractApplication_MembersInjector(
      MembersInjector<android.support.multidex.MultiDexApplication>
          supertypeInjector,
      Provider<Database> databaseProvider,
      Provider<timber.log.Timber.Tree> loggingTreeProvider,
      Provider<com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration>
          castConfigurationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and injectMembers throws NullPointerException when it dereferences it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert loggingTreeProvider != null;
    this.loggingTreeProvider = loggingTreeProvider;
    assert castConfigurationProvider != null;
    this.castConfigurationProvider = castConfigurationProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(AbstractApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Unlike the other three fields, this gets the provider wrapped by DoubleCheckLazy.create rather than a
    // value from get().
    instance.lazyDatabase = dagger.internal.DoubleCheckLazy.create(databaseProvider);
    // Each of these providers is resolved at injection time, so its object already exists when
    // onCreate's inject call returns.
    instance.loggingTree = loggingTreeProvider.get();
    instance.castConfiguration = castConfigurationProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<AbstractApplication> create(
      MembersInjector<android.support.multidex.MultiDexApplication>
              supertypeInjector,
      Provider<Database> databaseProvider,
      Provider<timber.log.Timber.Tree> loggingTreeProvider,
      Provider<com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration>
              castConfigurationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AbstractApplication_MembersInjector(
        supertypeInjector, databaseProvider, loggingTreeProvider, castConfigurationProvider, preferencesProvider);
  }
}
