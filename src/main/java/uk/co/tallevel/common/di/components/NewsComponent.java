/*
 * Declares the component for NewsListFragment, combining the application component's objects with
 * NewsModule's news store.
 */
package uk.co.tallevel.common.di.components;

import dagger.Component;
import uk.co.tallevel.common.di.modules.NewsModule;
import uk.co.tallevel.common.view.club.news.NewsListFragment;

@Component(dependencies = ApplicationComponent.class, modules = NewsModule.class)
public interface NewsComponent {

    void inject(NewsListFragment fragment);
}
