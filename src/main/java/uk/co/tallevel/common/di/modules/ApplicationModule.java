/*
 * Supplies the app-wide objects: preferences, event bus, analytics tracker, Couchbase Lite
 * database, logging tree, cast configuration and the Retrofit Twitter service. All except the
 * clock are @Singleton. Each object is built from the application passed in, or from static
 * defaults. The component calls these methods lazily, so none runs until something first asks for
 * its value.
 */
package uk.co.tallevel.common.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;

import java.io.IOException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;
import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import timber.log.Timber;
import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.db.Database;
import uk.co.tallevel.common.service.twitter.TwitterService;
import uk.co.tallevel.common.util.Clock;
import uk.co.tallevel.common.util.CrashReportingTree;
import uk.co.tallevel.common.view.player.VideoHighlightsCastDialogFactory;
import uk.co.tallevel.fli.clubapp.BuildConfig;

/**
 * App-wide objects. DaggerApplicationComponent keeps one instance of each @Singleton value.
 */
@Module
public class ApplicationModule {

    /**
     * Couchbase Lite database names must be lower case.
     */
    private static final String DATABASE_NAME = "fli";

    /**
     * The Cast default media receiver, which plays the MP4 it is given.
     */
    private static final String CAST_RECEIVER_APPLICATION_ID = "CC1AD845";

    /**
     * The Context for the preferences file, the tracker and the database manager; it is kept for
     * as long as the module lives.
     */
    private final AbstractApplication application;

    public ApplicationModule(AbstractApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public SharedPreferences provideSharedPreferences() {
        // PREF_FILE names one file shared by every reader, and MODE_PRIVATE keeps it to this app.
        return application.getSharedPreferences(AbstractApplication.PREF_FILE, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    public EventBus provideEventBus() {
        // Returns the library's process-wide default bus, so code calling EventBus.getDefault()
        // directly posts to the same bus as injected code.
        return EventBus.getDefault();
    }

    /**
     * Only built on first use: its constructor registers with OneSignal, which the application
     * initialises after injection.
     */
    @Provides
    @Singleton
    public SnowplowTracker provideSnowplowTracker() {
        return new SnowplowTracker(application);
    }

    @Provides
    @Singleton
    public Database provideDatabase() {
        // Opening can fail with either checked exception. Provider.get() declares no checked
        // exceptions, so both are wrapped in an unchecked IllegalStateException that keeps the
        // cause.
        try {
            Manager manager = new Manager(new AndroidContext(application), Manager.DEFAULT_OPTIONS);
            return new Database(manager.getDatabase(DATABASE_NAME));
        } catch (IOException e) {
            throw new IllegalStateException("Unable to open the database", e);
        } catch (CouchbaseLiteException e) {
            throw new IllegalStateException("Unable to open the database", e);
        }
    }

    @Provides
    @Singleton
    public Timber.Tree provideLoggingTree() {
        // DEBUG builds log through Timber's DebugTree; all other builds use CrashReportingTree
        // instead.
        return BuildConfig.DEBUG ? new Timber.DebugTree() : new CrashReportingTree();
    }

    @Provides
    @Singleton
    public CastConfiguration provideCastConfiguration() {
        // The receiver id above is set with a custom media route dialog factory, so the cast
        // button opens that factory's dialogs.
        return new CastConfiguration.Builder(CAST_RECEIVER_APPLICATION_ID)
                .setMediaRouteDialogFactory(new VideoHighlightsCastDialogFactory())
                .build();
    }

    @Provides
    @Singleton
    public TwitterService provideTwitterService() {
        // Retrofit and the Gson converter are built once, because the method is @Singleton.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TwitterService.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Returns Retrofit's generated implementation of the TwitterService interface.
        return retrofit.create(TwitterService.class);
    }

    @Provides
    public Clock provideClock() {
        return Clock.getInstance();
    }
}
