/*
 * Dagger module with no scope annotation, so every injection of CouchNews gets a fresh instance.
 */
package uk.co.tallevel.common.di.modules;

import dagger.Module;
import dagger.Provides;
import uk.co.tallevel.common.db.CouchNews;

@Module
public class NewsModule {

    @Provides
    public CouchNews provideCouchNews() {
        return new CouchNews();
    }
}
