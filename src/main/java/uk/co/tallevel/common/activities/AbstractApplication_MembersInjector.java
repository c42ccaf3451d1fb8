package uk.co.tallevel.common.activities;

import android.content.SharedPreferences;

import b.b_2;

import f.a.a_2;

import uk.co.tallevel.common.db.Database;

/**
 * Sets the non-private fields of AbstractApplication. Each injectMembers call asks every provider
 * again rather than reusing earlier values.
 */
public final class AbstractApplication_MembersInjector
    implements b_2<AbstractApplication> {
  private final b_2<android.support.c.b_2>
      supertypeInjector;
  private final a_2<Database> databaseProvider;
  private final a_2<h.a.a_2.a_3> loggingTreeProvider;
  private final a_2<com.google.android.libraries.cast.companionlibrary.cast.b_2>
      castConfigurationProvider;
  private final a_2<SharedPreferences> preferencesProvider;

  public AbstractApplication_MembersInjector(
      b_2<android.support.c.b_2>
          supertypeInjector,
      a_2<Database> databaseProvider,
      a_2<h.a.a_2.a_3> loggingTreeProvider,
      a_2<com.google.android.libraries.cast.companionlibrary.cast.b_2>
          castConfigurationProvider,
      a_2<SharedPreferences> preferencesProvider) {
    // An assert only runs when assertions are enabled. Otherwise a null provider is accepted here
    // and fails later, during injection.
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
    // The supertype's fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Unlike the other three fields, this gets the provider wrapped by b.a.a_2.a rather than a
    // value from get().
    instance.lazyDatabase = b.a.a_2.a(databaseProvider);
    instance.loggingTree = loggingTreeProvider.get();
    instance.castConfiguration = castConfigurationProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static b_2<AbstractApplication> create(
      b_2<android.support.c.b_2>
              supertypeInjector,
      a_2<Database> databaseProvider,
      a_2<h.a.a_2.a_3> loggingTreeProvider,
      a_2<com.google.android.libraries.cast.companionlibrary.cast.b_2>
              castConfigurationProvider,
      a_2<SharedPreferences> preferencesProvider) {
    return new AbstractApplication_MembersInjector(
        supertypeInjector, databaseProvider, loggingTreeProvider, castConfigurationProvider, preferencesProvider);
  }
}
