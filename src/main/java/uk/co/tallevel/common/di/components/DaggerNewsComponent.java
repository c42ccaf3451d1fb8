/*
 * Builds NewsListFragment's injector from two sources. The bus and tracker come from an
 * ApplicationComponent, reaching the fragment through BaseFragment's injector, which
 * HiveCoreFragment's injector delegates to. The news store comes from a NewsModule. Only the
 * application component is required. When no module is given, build() creates a default
 * NewsModule. Each provider goes back to its source on every get(), so this component holds no
 * instances.
 */
package uk.co.tallevel.common.di.components;

import android.support.v4.app.Fragment;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import de.greenrobot.event.EventBus;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.db.CouchNews;
import uk.co.tallevel.common.di.modules.NewsModule;
import uk.co.tallevel.common.view.club.news.NewsListFragment;
import uk.co.tallevel.common.view.club.news.NewsListFragment_MembersInjector;
import uk.co.tallevel.common.view.common.fragment.BaseFragment;
import uk.co.tallevel.common.view.common.fragment.BaseFragment_MembersInjector;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;

/**
 * Hand-written in the form Dagger 2.0 generates. The shared objects come from the application
 * component, the news store from NewsModule.
 */
public final class DaggerNewsComponent implements NewsComponent {
  private Provider<EventBus> eventBusProvider;
  private Provider<SnowplowTracker> snowplowTrackerProvider;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<HiveCoreFragment> hiveCoreFragmentMembersInjector;
  /**
   * An unscoped Factory: every get() calls newsModule.provideCouchNews() again, and any reuse of
   * the store is up to the module.
   */
  private Provider<CouchNews> provideCouchNewsProvider;
  private MembersInjector<NewsListFragment> newsListFragmentMembersInjector;

  /**
   * The builder is always the one whose build() has filled in the module and checked the
   * application component.
   */
  private DaggerNewsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both sources are read into final locals once, so later calls to the builder's setters do not
   * change a built component.
   */
  private void initialize(final Builder builder) {
    final ApplicationComponent applicationComponent = builder.applicationComponent;
    final NewsModule newsModule = builder.newsModule;
    this.eventBusProvider = new Factory<EventBus>() {
      @Override
      public EventBus get() {
        return checkProvided(applicationComponent.eventBus());
      }
    };
    this.snowplowTrackerProvider = new Factory<SnowplowTracker>() {
      @Override
      public SnowplowTracker get() {
        return checkProvided(applicationComponent.snowplowTracker());
      }
    };
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(
        MembersInjectors.<Fragment>noOp(), eventBusProvider, snowplowTrackerProvider);
    // HiveCoreFragment declares no injected fields, so its injector just forwards to
    // BaseFragment's.
    this.hiveCoreFragmentMembersInjector = MembersInjectors.<HiveCoreFragment>delegatingTo(baseFragmentMembersInjector);
    this.provideCouchNewsProvider = new Factory<CouchNews>() {
      @Override
      public CouchNews get() {
        return checkProvided(newsModule.provideCouchNews());
      }
    };
    // The delegating injector is passed as the supertype injector, so the bus and tracker are
    // injected along with the news store.
    this.newsListFragmentMembersInjector = NewsListFragment_MembersInjector.create(
        hiveCoreFragmentMembersInjector, provideCouchNewsProvider);
  }

  @Override
  public void inject(NewsListFragment fragment) {
    newsListFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * A null from the application component or the news module fails at the get() that produced it,
   * during inject().
   */
  private static <T> T checkProvided(T value) {
    if (value == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return value;
  }

  public static final class Builder {
    private NewsModule newsModule;
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public NewsComponent build() {
      // The module has a no-argument constructor, so it can be defaulted; the application
      // component cannot be, and build() throws without it.
      if (newsModule == null) {
        this.newsModule = new NewsModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerNewsComponent(this);
    }

    /**
     * Overrides the default module, for example to supply a different store; null is rejected at
     * once rather than silently replaced by the default.
     */
    public Builder newsModule(NewsModule newsModule) {
      if (newsModule == null) {
        throw new NullPointerException("newsModule");
      }
      this.newsModule = newsModule;
      return this;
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
