package uk.co.tallevel.fli.clubapp.support;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import uk.co.tallevel.hivecore.app.LaunchActivity;
import uk.co.tallevel.hivecore.app.binder.HiveCoreService;
import uk.co.tallevel.hivecore.app.feeds.FeedRoute;
import uk.co.tallevel.hivecore.app.feeds.FeedServer;
import uk.co.tallevel.hivecore.app.logging.LogService;
import uk.co.tallevel.hivecore.app.management.WhiteListService;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;
import uk.co.tallevel.hivecore.app.shared.Statics;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.sidemenu.AnimatedExpandableListView;
import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.SideMenuAdapter;
import uk.co.tallevel.fli.clubapp.R;

/**
 * Starts the club app under Robolectric the way a device would with the HiveCore app installed:
 * the feed stand-in server on a data folder (a fresh temporary one, or a given one), the routing
 * setting that sends the outside hosts to it, and the HiveCore stand-in installed as another
 * (non-system) package whose services bindService and startService reach.
 */
public class ClubAppRule extends ExternalResource {

    public static final String CORE_PACKAGE = "uk.co.tallevel.hivecore.app";
    public static final String BINDER_ACTION = "uk.co.tallevel.hivecore.app.binder.HiveCoreBinder";

    private final File givenFolder;
    private File folder;
    private FeedServer server;
    private final Map<String, ServiceController<?>> coreServices = new HashMap<>();
    private final Map<String, String> subscriptionAnswers = new ConcurrentHashMap<>();
    private int startedServicesSeen;
    private int startId;
    private int logSeen;

    /** A fresh temporary data folder that the test fills with write(). */
    public ClubAppRule() {
        this(null);
    }

    /** Serves the documents of the given folder. */
    public ClubAppRule(File folder) {
        this.givenFolder = folder;
    }

    @Override
    protected void before() throws Throwable {
        folder = givenFolder != null ? givenFolder : Files.createTempDirectory("feeds").toFile();
        server = new FeedServer(folder) {
            @Override
            protected String subscriptions(String query) {
                String paid = subscriptionAnswers.get(query);
                return paid != null ? paid : super.subscriptions(query);
            }
        };
        FeedRoute.install(server.start());
        installHiveCore();
        logSeen = LogService.getEntries().size();
    }

    @Override
    protected void after() {
        for (ServiceController<?> c : coreServices.values()) {
            c.destroy();
        }
        coreServices.clear();
        server.stop();
        forgetLocalBroadcasts();
        // Robolectric keeps statics from test to test too; the next test's app starts with no container started.
        AbstractAppContainerActivity.started = 0;
        if (givenFolder == null) {
            delete(folder);
        }
    }

    /**
     * The support library keeps one LocalBroadcastManager per process, and Robolectric keeps it
     * from test to test; dropping it lets the next test's app (a new process on a device) start
     * with its own, without the receivers of this test's app (e.g. its LocalCacheManager).
     */
    private static void forgetLocalBroadcasts() {
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The HiveCore log entries of this test (LogService keeps those of earlier tests too). */
    public List<HiveCoreLogEntry> logged() {
        List<HiveCoreLogEntry> all = LogService.getEntries();
        return all.subList(logSeen, all.size());
    }

    public FeedServer server() {
        return server;
    }

    public File folder() {
        return folder;
    }

    /** Writes the document the server answers for url (see FeedServer for the naming). */
    public void write(String url, String content) throws IOException {
        java.net.URI uri = java.net.URI.create(url);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String name = uri.getHost() + path + (path.endsWith("/") ? "index" : "")
                + (uri.getRawQuery() != null ? "@" + uri.getRawQuery() : "");
        Path file = new File(folder, name).toPath();
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /** Replaces the billing stand-in's unpaid answer to the subscription check of url (tests only). */
    public void answerSubscriptions(String url, String answer) {
        subscriptionAnswers.put(java.net.URI.create(url).getRawQuery(), answer);
    }

    private void installHiveCore() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = CORE_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CORE_PACKAGE;
        info.applicationInfo.flags = 0;
        pm.installPackage(info);
        ComponentName binder = addService(pm, HiveCoreService.class, BINDER_ACTION);
        addService(pm, LogService.class, HiveCoreLogEntry.ACTION_LOG);
        addService(pm, WhiteListService.class, Statics.ACTION_UPDATE_WHITELIST);
        ComponentName launcher = new ComponentName(CORE_PACKAGE, LaunchActivity.class.getName());
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        ServiceController<HiveCoreService> core = Robolectric.buildService(HiveCoreService.class,
                new Intent(BINDER_ACTION).setComponent(binder)).create();
        coreServices.put(binder.getClassName(), core);
        IBinder service = core.get().onBind(new Intent(BINDER_ACTION).setComponent(binder));
        // As on a device: unbinding does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(binder), binder, service);
        startedServicesSeen = startedServices(shadowOf(app)).size();
    }

    /**
     * Robolectric copies its list of started services without holding its lock, so a startService
     * from one of the app's threads during the copy throws; the copy is then taken again.
     */
    public static List<Intent> startedServices(ShadowApplication app) {
        while (true) {
            try {
                return app.getAllStartedServices();
            } catch (java.util.ConcurrentModificationException e) {
                // taken again
            }
        }
    }

    private static ComponentName addService(ShadowPackageManager pm, Class<?> cls, String action) {
        ComponentName name = new ComponentName(CORE_PACKAGE, cls.getName());
        pm.addServiceIfNotPresent(name);
        pm.addIntentFilterForService(name, new IntentFilter(action));
        return name;
    }

    /** Runs the HiveCore stand-in's services for the startService calls made since the last look. */
    private void runStartedServices() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> started = startedServices(shadowApp);
        for (; startedServicesSeen < started.size(); startedServicesSeen++) {
            Intent intent = started.get(startedServicesSeen);
            ComponentName c = intent.getComponent();
            if (c == null || !CORE_PACKAGE.equals(c.getPackageName())) {
                continue;
            }
            ServiceController<?> controller = coreServices.get(c.getClassName());
            if (controller == null) {
                if (c.getClassName().equals(LogService.class.getName())) {
                    controller = Robolectric.buildService(LogService.class, intent).create();
                } else if (c.getClassName().equals(WhiteListService.class.getName())) {
                    controller = Robolectric.buildService(WhiteListService.class, intent).create();
                } else {
                    continue;
                }
                coreServices.put(c.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * Starts the launcher activity of the manifest with the given extras (e.g. "switch"), follows
     * the activities it starts within the app, and returns the last one that stays.
     */
    public Activity launch(Intent extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("No launcher activity in the manifest");
        }
        if (extras != null && extras.getExtras() != null) {
            intent.putExtras(extras.getExtras());
        }
        Activity current = null;
        for (int hop = 0; hop < 5 && intent != null; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, intent).setup().get();
            settle(5000);
            // Follow only an activity that hands over to another one (a splash, a setup screen).
            intent = current.isFinishing() ? nextInApp(current, app.getPackageName()) : null;
        }
        return current;
    }

    private static Intent nextInApp(Activity activity, String packageName) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && packageName.equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, the HiveCore stand-in's started services and its HTTP fetches until
     * all have been quiet for a while (or timeoutMs has passed). The clock is advanced only by a
     * few frames at the end, so timers such as the registration timeout do not fire.
     */
    public void settle(long timeoutMs) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            looper.idle();
            runStartedServices();
            if (HiveCoreService.pendingFetches() == 0 && looper.isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            Thread.sleep(20);
        }
        for (int frame = 0; frame < 5; frame++) {
            looper.idleFor(16, TimeUnit.MILLISECONDS);
            runStartedServices();
        }
    }

    /**
     * Taps the drawer item that opens the given screen (a fragment class name, or an external link
     * or phone number), as a user does; returns false when the drawer has no such item.
     */
    public boolean tapDrawerItem(Activity activity, String target) throws InterruptedException {
        AnimatedExpandableListView list = (AnimatedExpandableListView) activity.findViewById(R.id.left_drawer);
        SideMenuAdapter adapter = (SideMenuAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getRealChildrenCount(g); c++) {
                NavigationItem item = adapter.getChild(g, c);
                String name = item.getIntentClass() != null ? item.getIntentClass().getName() : item.getExternalResource();
                if (target.equals(name)) {
                    ((ExpandableListView.OnChildClickListener) activity).onChildClick(list, null, g, c, 0);
                    settle(20000);
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the TextViews on screen, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves a PNG of the activity's window. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
