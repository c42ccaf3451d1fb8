/*
 * Fills a NewsListFragment's injected fields: the HiveCoreFragment injector runs first for
 * inherited members, then couchNews is taken from its provider. A null instance throws
 * NullPointerException before either step. The constructor's asserts check its arguments only when
 * assertions are enabled.
 */
package uk.co.tallevel.common.view.club.news;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.tallevel.common.db.CouchNews;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;

public final class NewsListFragment_MembersInjector implements MembersInjector<NewsListFragment> {
  private final MembersInjector<HiveCoreFragment> supertypeInjector;
  private final Provider<CouchNews> couchNewsProvider;

  public NewsListFragment_MembersInjector(MembersInjector<HiveCoreFragment> supertypeInjector, Provider<CouchNews> couchNewsProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert couchNewsProvider != null;
    this.couchNewsProvider = couchNewsProvider;
  }

  @Override
  public void injectMembers(NewsListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection, so whether fragments share a CouchNews depends on the
    // provider.
    instance.couchNews = couchNewsProvider.get();
  }

  public static MembersInjector<NewsListFragment> create(MembersInjector<HiveCoreFragment> supertypeInjector, Provider<CouchNews> couchNewsProvider) {  
    return new NewsListFragment_MembersInjector(supertypeInjector, couchNewsProvider);
  }
}
