/*
 * Application base class that, at process start, builds the Dagger object graph, injects its own
 * fields from it, and then starts the app's libraries in a fixed order. onCreate publishes the
 * instance for static access through get(). It then builds the application component before the
 * feature components that depend on it, and injects. Only after that does it run the initialise
 * steps, which read the injected logging tree, lazy database, cast configuration and preferences.
 * Subclasses can swap any component by overriding its create method, and callers can replace one
 * later through its setter.
 */
package uk.co.tallevel.common.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import dagger.Lazy;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.onesignal.OneSignal;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import org.acra.util.Installation;

import uk.co.tallevel.common.db.Database;
import uk.co.tallevel.common.db.LocalCacheManager;
import uk.co.tallevel.common.di.components.AccountComponent;
import uk.co.tallevel.common.di.components.ApplicationComponent;
import uk.co.tallevel.common.di.components.BusTimetableComponent;
import uk.co.tallevel.common.di.components.DaggerAccountComponent;
import uk.co.tallevel.common.di.components.DaggerApplicationComponent;
import uk.co.tallevel.common.di.components.DaggerBusTimetableComponent;
import uk.co.tallevel.common.di.components.DaggerNewsComponent;
import uk.co.tallevel.common.di.components.DaggerPreferencesComponent;
import uk.co.tallevel.common.di.components.DaggerTrafficComponent;
import uk.co.tallevel.common.di.components.NewsComponent;
import uk.co.tallevel.common.di.components.PreferencesComponent;
import uk.co.tallevel.common.di.components.TrafficComponent;
import uk.co.tallevel.common.di.modules.ApplicationModule;
import uk.co.tallevel.common.di.modules.NewsModule;
import uk.co.tallevel.common.service.notification.NotificationOpenedHandler;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public abstract class AbstractApplication extends MultiDexApplication {

    /**
     * The fully qualified class name, for use as a log tag.
     */
    public static final      String TAG = AbstractApplication.class.getName();
    public static final String PREF_MPP_TOKEN = "mpp_token";
    public static final String PREF_AUDIO_URL = "audio_url";
    public static final String PREF_FILE = "fli.pref";
    public static final String PREF_FIRST_RUN = "first_run";

    public static final String MATCH_VS = "MATCH_VS";
    public static final String MATCH_KICK_OFF  = "MATCH_KICK_OFF";
    public static final String MATCH_LAST_UPDATE = "MATCH_LAST_UPDATE";

    public static final String PREF_PERFORM_PLAYER_LAST_CHECK = "perform_player_last_check";
    public static final String PREF_PERFORM_PLAYER_FIRST_LOAD = "perform_player_firstLoad_";
    public static final String PREF_PERFORM_PLAYER_EMAIL = "perform_player_email";
    public static final String PREF_PERFORM_PLAYER_PASSWORD = "perform_player_password";

    /**
     * Set at the start of onCreate, so get() returns null until the Application has been created
     * and static callers must not run before then.
     */
    private static AbstractApplication instance;

    private ApplicationComponent applicationComponent;

    private NewsComponent newsComponent;

    private TrafficComponent trafficComponent;

    private PreferencesComponent preferencesComponent;

    private BusTimetableComponent busTimetableComponent;

    private AccountComponent accountComponent;

    private Database database;

    /**
     * Package-private so the members injector in this package can assign it; the Database behind
     * it is not built until initialiseDatabase calls get().
     */
    Lazy<Database> lazyDatabase;

    /**
     * Planted into Timber by initialiseLogging. Like castConfiguration and preferences, it is
     * filled in by injection and stays null until applicationComponent.inject runs.
     */
    timber.log.Timber.Tree loggingTree;

    com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration castConfiguration;

    SharedPreferences preferences;

    public static AbstractApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before anything else so code run during the rest of startup can already reach
        // the application through get().
        instance = this;

        createComponents();
        // Must follow createComponents, which sets applicationComponent, and must precede the
        // initialise calls, which dereference the injected fields.
        applicationComponent.inject(this);

        preJellyBeanAsyncTaskHack();

        Installation.id(this);

        //Fonts
        Iconify
            .with(new FontAwesomeModule())
            .with(new MaterialModule())
            .with(new MaterialCommunityModule())
            .with(new IoniconsModule());

        // Logging is planted first so failures logged by later steps, such as the cache manager's,
        // reach the injected tree.
        initialiseLogging();
        initialiseDatabase();
        initialiseCacheManager();
        initialiseFacebook();
        initialiseFabric();
        initialiseVideoCastManager();
        initialiseOneSignal();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    protected void createComponents(){
        // The application component is built first because each of the other create methods reads
        // it through getApplicationComponent(); building any of them earlier would hand it a null
        // parent.
        applicationComponent = createApplicationComponent();
        accountComponent = createAccountComponent();
        busTimetableComponent = createBusTimetableComponent();
        newsComponent = createNewsComponent();
        preferencesComponent = createPreferencesComponent();
        trafficComponent = createTrafficComponent();
    }

    private void initialiseOneSignal(){
    OneSignal.startInit(this)
        .setNotificationOpenedHandler(new NotificationOpenedHandler())
        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        .init();
    // Push subscription follows the stored push-notification preference, defaulting to subscribed
    // when the user has never set it.
    OneSignal.setSubscription(preferences.getBoolean(getString(R.string.pref_push_notification), true));
        OneSignal.sendTag("debug",String.valueOf(false));
        // Tags the device with the same installation id already obtained in onCreate.
        OneSignal.sendTag("uuid", Installation.id(this));
    }

    private void initialiseFacebook(){
        FacebookSdk.sdkInitialize(this);
    }

    private void initialiseLogging(){
        timber.log.Timber.plant(loggingTree);
    }

    private void initialiseFabric(){
        // Fabric starts Twitter, configured with the key and secret from string resources,
        // together with Crashlytics, whose core is explicitly enabled.
        final TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_key),
                getString(R.string.twitter_secret));

        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        Fabric.with(this, new Twitter(authConfig),crashlytics);
    }

    private void initialiseCacheManager(){
        try {
            // The class in AppSpecificVariables.cacheInterceptor needs a constructor taking a
            // single Context. Any failure here, including a missing constructor, is caught below
            // and leaves cacheManager null.
            cacheManager = AppSpecificVariables.cacheInterceptor.getConstructor(Context.class).newInstance(getApplicationContext());
        }catch(Exception e){
            // The failure is logged through Timber, already planted by initialiseLogging, and
            // startup continues without a cache manager.
            timber.log.Timber.e(e,e.getMessage());
        }
    }

    /**
     * Protected so a subclass can change or skip cast setup; the default uses the injected
     * castConfiguration.
     */
    protected void initialiseVideoCastManager(){
        VideoCastManager.initialize(this, castConfiguration);
    }

    /**
     * Roots the graph on this application through ApplicationModule; overriding it changes what
     * every feature component is built on.
     */
    protected ApplicationComponent createApplicationComponent(){
        return DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Replacing the application component here does not rebuild the feature components already
     * created from the previous one.
     */
    public void setApplicationComponent(ApplicationComponent applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    protected NewsComponent createNewsComponent(){
        return DaggerNewsComponent.builder()
                .applicationComponent(getApplicationComponent())
                .newsModule(new NewsModule())
                .build();
    }

    public NewsComponent getNewsComponent(){
        return newsComponent;
    }

    public void setNewsComponent(NewsComponent newsComponent){
        this.newsComponent = newsComponent;
    }

    public void setTrafficComponent(TrafficComponent trafficComponent){
        this.trafficComponent = trafficComponent;
    }

    protected TrafficComponent createTrafficComponent(){
        return DaggerTrafficComponent.builder()
                .applicationComponent(getApplicationComponent())
                .build();
    }

    public TrafficComponent getTrafficComponent(){
        return trafficComponent;
    }

    public void setPreferencesComponent(PreferencesComponent preferencesComponent){
        this.preferencesComponent = preferencesComponent;
    }

    protected PreferencesComponent createPreferencesComponent(){
        return DaggerPreferencesComponent.builder()
                .applicationComponent(getApplicationComponent())
                .build();
    }

    public PreferencesComponent getPreferencesComponent() {
        return preferencesComponent;
    }

    protected BusTimetableComponent createBusTimetableComponent(){
        return DaggerBusTimetableComponent.builder()
                .applicationComponent(getApplicationComponent())
                .build();
    }

    public BusTimetableComponent getBusTimetableComponent() {
        return busTimetableComponent;
    }

    public void setBusTimetableComponent(BusTimetableComponent busTimetableComponent) {
        this.busTimetableComponent = busTimetableComponent;
    }

    protected AccountComponent createAccountComponent(){
        return DaggerAccountComponent.builder()
                .applicationComponent(getApplicationComponent())
                .build();
    }

    public AccountComponent getAccountComponent() {
        return accountComponent;
    }

    public void setAccountComponent(AccountComponent accountComponent) {
        this.accountComponent = accountComponent;
    }

    private LocalCacheManager cacheManager;

    private void initialiseDatabase(){
        // The first get() builds the Database through its provider, and DoubleCheckLazy caches it,
        // so this field and any later get() share one instance.
        database = lazyDatabase.get();
    }

    /**
     * Null until onCreate reaches initialiseDatabase.
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * Loads the AsyncTask class from the application's main thread so that its
     * static initialisation happens there.
     */
    private void preJellyBeanAsyncTaskHack() {
        // Any failure to load the class is swallowed so startup carries on.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Exception e) {
        }
    }

}
