/*
 * Base activity that hosts the navigation drawer, the toolbar and a single fragment container, and
 * routes all navigation into that container. onCreate binds views, injects preferences and the
 * tracker, builds the toolbar and then the drawer, picks the first screen and starts background
 * services. Drawer clicks, notification extras and EventBus events all end in switchFragmentView,
 * which clears the back stack for a new base screen, or in switchToSubView, which stacks a screen
 * on top. A status banner is driven through one Handler by setRefreshing, setDone and
 * hideHivecoreUpdates: it shows progress, turns red after ten seconds and hides after a chosen
 * delay.
 */
package uk.co.tallevel.common.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.joanzapata.iconify.widget.IconTextView;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;
import uk.co.tallevel.common.analytics.snowplow.SnowplowTracker;
import uk.co.tallevel.common.event.SwitchToSubViewEvent;
import uk.co.tallevel.common.event.notification.NotificationOpenedEvent;
import uk.co.tallevel.common.service.IBeaconService;
import uk.co.tallevel.common.util.customtabsclient.CustomTabActivityHelper;
import uk.co.tallevel.common.util.customtabsclient.WebViewFallback;
import uk.co.tallevel.common.view.club.news.NewsListFragment;
import uk.co.tallevel.common.view.common.AdHashMap;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.matchday.leaguetable.LeagueTablePagerAdapter;
import uk.co.tallevel.common.view.matchday.leaguetable.LeagueTablePagerFragment;
import uk.co.tallevel.common.view.matchday.livescores.LiveScoresPagerAdapter;
import uk.co.tallevel.common.view.sidemenu.AnimatedExpandableListView;
import uk.co.tallevel.common.view.sidemenu.ChildlessSideMenuGroup;
import uk.co.tallevel.common.view.sidemenu.NavigationItem;
import uk.co.tallevel.common.view.sidemenu.SideMenuAdapter;
import uk.co.tallevel.fli.clubapp.FliApplication;
import uk.co.tallevel.fli.clubapp.PushUploadService;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreBinder;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public abstract class AbstractAppContainerActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * Filled once when the class loads, in this order: each live-score adapter URL, then each
     * league-table adapter URL, then two fixed match-data URLs. The list is protected and mutable,
     * so subclasses can read it or add to it.
     */
    protected static final ArrayList<String> STICKY_URLS;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must stay equal for the denial dialog to appear.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    static {
        STICKY_URLS = new ArrayList<>();
        for (int i = 0; i < LiveScoresPagerAdapter.getUrls().size(); i++) {
            STICKY_URLS.add(LiveScoresPagerAdapter.getUrls().get(i).getUrl());
        }
        for (int i = 0; i < LeagueTablePagerAdapter.getUrls().size(); i++) {
            STICKY_URLS.add(LeagueTablePagerAdapter.getUrls().get(i).getUrl());
        }
        STICKY_URLS.add("http://app.matchdata.example/MatchDataServer/opta?pageType=current&returnType=json&value=t57&v=3");
        STICKY_URLS.add("http://app.matchdata.example/MatchDataServer/opta?pageType=commentary&value=t57");
    }

    /**
     * Set true in onCreate and false in onDestroy. Being static, it is shared by all instances, so
     * its value is whatever the latest onCreate or onDestroy of any instance left.
     */
    public static boolean running = false;
    /** How many instances are between onStart and onStop, the only time they get events. */
    public static int started = 0;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.left_drawer)
    AnimatedExpandableListView drawerList;
    @Bind(R.id.viewContainer)
    CoordinatorLayout viewContainer;
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @Bind(R.id.update_layout) LinearLayout updateLayout;
    @Bind(R.id.update_layout_progress) ProgressBar updateBar;
    @Bind(R.id.update_layout_text) TextView updateText;
    @Bind(R.id.update_layout_icon) IconTextView updateIcon;

    /**
     * Subclasses supply the drawer's adapter. The click handlers below cast the list's adapter to
     * SideMenuAdapter and read NavigationItem children from it.
     */
    protected abstract AnimatedExpandableListView.AnimatedExpandableListAdapter getDrawerAdapter();

    /**
     * Ties the drawer's open state to the toolbar's home icon. It is created in initialiseDrawer,
     * so onPostCreate depends on onCreate having run first.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Filled by the application component in onCreate; it holds the first_run flag and the saved
     * home-screen class name.
     */
    @Inject
    SharedPreferences preferences;
    @Inject
    SnowplowTracker snowplowTracker;
    /**
     * onPause, onResume and onDestroy call it without a null check. It is protected and not
     * assigned in this class, so it must be set before the first resume.
     */
    protected HiveCoreBinder hiveCoreBinder;

    /**
     * Order matters here. The layout must be set before ButterKnife binds, injection must happen
     * before initialiseFirstView reads preferences, and the drawer must be built before the
     * first-run path opens and expands it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = true;
        setContentView(R.layout.activity_baseactivity);
        FliApplication.application.getApplicationComponent().inject(this);
        ButterKnife.bind(this);

        //Move drawer list down below status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pushes the drawer items below the status bar from Lollipop on; the height is a fixed
            // estimate from statusBarHeight, not read from the system.
            drawerList.setPadding(0, statusBarHeight(), 0, 0);
        }

        // The toolbar is created first because the drawer toggle needs it.
        initialiseDrawer(initialiseToolbar());
        initialiseFirstView(savedInstanceState);

        // Runs on every onCreate, including recreation; startService on a service that is already
        // running does not create a second one.
        startService(new Intent(this, PushUploadService.class));

        // With beacons enabled, location permission is handled by initialiseBeaconService;
        // otherwise OneSignal asks for location instead.
        if(getResources().getBoolean(R.bool.ibeacon_enabled)) {
            initialiseBeaconService();
        } else {
            OneSignal.promptLocation();
        }

        BaseCastManager.checkGooglePlayServices(this);

        // onPause later clears the tracker's screen label with screenView(null).
        snowplowTracker.setLifecycleHandler(this);
    }

    /**
     * Initialise the first view based on whether the app is running for the first time.
     */
    protected void initialiseFirstView(Bundle savedInstanceState) {
        // On first run it shows the news list, opens the drawer and expands the last group, then
        // stores first_run as false so this happens once; with 4 groups, index 3 is expanded.
        // After that, only a fresh start with no saved state loads the saved home screen, and a
        // recreated activity keeps its restored fragment.
        if (isFirstRun()) {
            switchFragmentView(NewsListFragment.class.getName());
            openDrawer();
            drawerList.expandGroup(drawerList.getExpandableListAdapter().getGroupCount() - 1);
            setFirstRun(false);
        } else if (savedInstanceState == null) {
            switchFragmentView(preferences.getString(getString(R.string.pref_home_screen), NewsListFragment.class.getName()));
        }
    }

    private void initialiseDrawer(Toolbar toolbar) {
        // adMenuSlot runs before the adapter is attached, so subclasses can change the list first;
        // the default does nothing.
        adMenuSlot(drawerList);

        drawerList.setAdapter(getDrawerAdapter());
        // Group 0 starts expanded on every creation.
        drawerList.expandGroupWithAnimation(0);
        drawerList.setOnGroupClickListener(this);
        drawerList.setOnChildClickListener(this);

        // R.string.Open and R.string.Closed are the accessibility descriptions for the toggle's
        // two states.
        actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.Open, R.string.Closed);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
    }

    private Toolbar initialiseToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        return toolbar;
    }

    private void initialiseBeaconService() {
     // On API 23 and above without coarse location, an explanatory dialog is shown. The system
     // request is made only when that dialog is dismissed, by OK or otherwise. The beacon service
     // starts below either way, before the user answers.
     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
             AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle(getString(R.string.ibeacon_location_request_title));
             builder.setMessage(getString(R.string.ibeacon_location_request_message));
             builder.setPositiveButton(android.R.string.ok, null);
             builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                 @Override
                 @TargetApi(23)
                 public void onDismiss(DialogInterface dialog) {
                     // requestPermissions exists only from API 23, which the outer SDK check
                     // guarantees.
                     requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                 }
             });
             builder.show();
         }
     }

     startService(new Intent(this, IBeaconService.class));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // The home button toggles the drawer, the same as the menu key in onKeyDown.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    openDrawer();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private boolean isFirstRun() {
        // Defaults to true when the key was never written, so a fresh install counts as first run.
        return preferences.getBoolean("first_run", true);
    }

    private void setFirstRun(boolean firstRun) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean("first_run", firstRun).apply();
    }


    /**
     * Switches view to the specified Fragment class, adding it to the back stack
     */
    public synchronized void switchToSubView(Class<?> fragmentClass, Bundle bundle) {

        // Unlike switchFragmentView, the replaced fragment stays on the back stack, so Back
        // returns to it.
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Fragment.instantiate creates the fragment by reflection with the bundle as its
        // arguments, so the class needs a public no-argument constructor.
        Fragment subView = Fragment.instantiate(this, fragmentClass.getName(), bundle);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentTransaction.replace(R.id.fragment_container, subView);
        // commitAllowingStateLoss lets this run after onSaveInstanceState, for example from an
        // EventBus event, but the transaction may be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Switches view to the view with the fragment
     *
     * @param viewName Name of the fragment group to instantiate
     */
    public synchronized void switchFragmentView(String viewName, Bundle bundle) {
        // The name falls back twice: an unknown class becomes the saved home screen, which
        // defaults to the news list, and if that is also missing, the league table. For example, a
        // switch extra naming a removed class opens the home screen.
        if (!classExists(viewName)) {
            viewName = preferences.getString(getString(R.string.pref_home_screen), NewsListFragment.class.getName());
        }
        if (!classExists(viewName)) {
            viewName = LeagueTablePagerFragment.class.getName();
        }

        // Clear the back stack, we're changing base views
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        Fragment wrapper = Fragment.instantiate(this, viewName, bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, wrapper);

        transaction.commitAllowingStateLoss();
    }

    /**
     * Passes a null bundle, so the fragment is created without arguments.
     */
    public void switchFragmentView(String viewName) {
        switchFragmentView(viewName, null);
    }

    public void onPause() {
        super.onPause();
        hiveCoreBinder.onPause();
        //Clear the view label until we get a resume
        snowplowTracker.screenView(null);
    }


    public void onResume() {
        super.onResume();
        hiveCoreBinder.onResume();

        // Beacons enabled: start the service again on each resume.
        if (getResources().getBoolean(R.bool.ibeacon_enabled)) {
            startService(new Intent(this, IBeaconService.class));
        }

        // Extras are read on every resume. onNewIntent stores intents that arrive later, and
        // handleExtras blanks the intent after acting, so each notification or switch is handled
        // once.
        if(getIntent() != null) {
            handleExtras(getIntent().getExtras());
        }
    }

    /**
     * A "msg" extra shows and logs the notification, then the intent is replaced with an empty one
     * so the next resume does not show the dialog again. Otherwise a "switch" extra names the base
     * view to show, and is dropped the same way so the next resume keeps the user's view.
     */
    protected void handleExtras(Bundle extras) {
        // msg wins over switch: when both are present, only the dialog is shown, and the switch is
        // dropped along with the intent.
        if (extras != null) {
            String msg = extras.getString("msg");
            if (msg != null) {
                String url = extras.getString("url");
                showNotificationDialog(msg, url);
                logNotificationOpened(url, extras.getString("msgId"));
                setIntent(new Intent());
            } else if (extras.getString("switch") != null) {
                switchFragmentView(extras.getString("switch"));
                setIntent(new Intent());
            }
        }
    }

    /**
     * EventBus delivers this only between onStart and onStop. optString returns an empty string
     * for a missing url, which showNotificationDialog treats as no link. An event with no
     * additional data shows nothing.
     */
    public void onEvent(NotificationOpenedEvent event) {
        JSONObject data = event.getAdditionalData();
        if(data != null) {
            String url = data.optString("url");
            showNotificationDialog(event.getMessage(), url);
            logNotificationOpened(url, data.optString("msgId"));
        }
    }

    private void showNotificationDialog(String msg, final String url) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                .setTitle("Notification")
                .setMessage(msg)
                .setNeutralButton(android.R.string.ok, null);

        if(url != null && url.length() > 5) {
            alertBuilder.setPositiveButton("Open Link", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any failure while launching is logged, and the dialog simply closes.
                    try {
                        HiveCoreFragment.launchExternalLink(url, "", "Push", AbstractAppContainerActivity.this);
                    } catch (Exception ex) {
                        Timber.e(ex, "Unable to open external link");
                    }
                }
            });
        }

        alertBuilder.show();
    }

    private void logNotificationOpened(String url, String msgId) {
        // Uses the same rule of more than five characters: a null or short URL is logged as an
        // empty string.
        HiveCoreLogEntry.log("Notification", "Opened", (url != null && url.length() > 5) ? url : "", msgId, this, "YOUR_HIVECORE_APP_ID");
    }

    public void onDestroy() {
        hiveCoreBinder.onDestroy();
        running = false;
        super.onDestroy();
    }

    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep the subscription balanced; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        started++;
    }

    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        started--;
        // Cancels pending banner work, including the red-after-ten-seconds change and any
        // auto-hide, so none of it runs while stopped; the banner keeps whatever state it last
        // had.
        visibilityHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                openDrawer();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows reads its extras instead of those of
        // the launching intent.
        setIntent(intent);
    }

    /**
     * Returns a new empty map on each call; subclasses can override it to supply ad views.
     */
    public AdHashMap<Class, LinkedList<Object>> getAdViews() {
        return new AdHashMap<>();
    }

    /**
     * Hook called from initialiseDrawer before the adapter is set.
     */
    protected void adMenuSlot(AnimatedExpandableListView drawerList) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the denied dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("coarse location permission granted");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.ibeacon_location_request_denied_title));
                    builder.setMessage(getString(R.string.ibeacon_location_request_denied_message));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //nothing else to do here
                        }
                    });
                    builder.show();
                }
                break;
            }
        }
    }

    public void onEvent(SwitchToSubViewEvent event) {
        switchToSubView(event.getFragmentClass(), event.getBundle());
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        SideMenuAdapter adapter = (SideMenuAdapter) parent.getExpandableListAdapter();
        Object group = adapter.getGroup(groupPosition);
        // A childless group acts like a child at position 0, so the adapter's getChild(group, 0)
        // must return that group's own item.
        if (group instanceof ChildlessSideMenuGroup) {
            //If a group is childless, treat the group item as if it was a child
            onChildClick(parent, v, groupPosition, 0, id);
        } else {
            if (drawerList.isGroupExpanded(groupPosition)) {
                drawerList.collapseGroupWithAnimation(groupPosition);
            } else {
                drawerList.expandGroupWithAnimation(groupPosition);
            }
        }
        // Returning true marks the click as handled, so ExpandableListView does not also toggle
        // the group itself.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        SideMenuAdapter adapter = (SideMenuAdapter) parent.getExpandableListAdapter();
        NavigationItem child = adapter.getChild(groupPosition, childPosition);

        // Three routes: an internal fragment becomes the new base view, a phone item opens the
        // dialer, and an external item is logged and opened in a custom tab, with WebViewFallback
        // used when no custom-tab browser is present.
        if (!child.getExternal()) {
            if (!child.getPhone()) {
                switchFragmentView(child.getIntentClass().getName(), child.getBundle());
            } else {
                // ACTION_DIAL only fills in the dialer and places no call, so no call permission
                // is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + child.getExternalResource()));
                startActivity(phoneIntent);
            }
        } else {
            HiveCoreLogEntry.log("ExternalLink", child.getLogType(), child.getExternalResource(), getBaseContext(), "YOUR_HIVECORE_APP_ID");
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setToolbarColor(getResources().getColor(R.color.primaryColor))
                    .build();
            CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse(child.getExternalResource()), new WebViewFallback());
        }

        // The drawer closes after every child click, including dial and external link.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * Created during construction on the main thread, so all banner updates posted here run on the
     * UI thread even when setRefreshing or setDone is called from elsewhere.
     */
    private Handler visibilityHandler = new Handler();
    public void setRefreshing(boolean refreshing) {
        // Only true has an effect; false is ignored, and the banner is ended by setDone or
        // hideHivecoreUpdates instead.
        if(refreshing) {
            visibilityHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setVisibility(View.VISIBLE);
                    updateLayout.setBackgroundColor(getResources().getColor(R.color.hivecore_updating));

                    PorterDuffColorFilter progressColor = new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                    updateBar.getIndeterminateDrawable().setColorFilter(progressColor);
                    updateBar.setVisibility(View.VISIBLE);
                    updateText.setText("Updating...");
                    updateText.setTextColor(Color.BLACK);
                    updateIcon.setVisibility(View.GONE);

                    // Each call schedules another changeToRed; one removeCallbacks in a successful
                    // setDone cancels all of them.
                    visibilityHandler.postDelayed(changeToRed, 10000);
                }
            });
        }
    }

    public void setDone(int length, boolean success, long startTime) {
        // Ignores results of updates started more than 30 seconds ago. A startTime 40000 ms in the
        // past fails the check and leaves the banner unchanged, while 10000 ms in the past passes.
        if(startTime > System.currentTimeMillis() - 30000) {
            setDone(length, success);
        }
    }

    private Runnable changeToRed = new Runnable() {
        @Override
        public void run() {
            // Only the background changes; the spinner and the "Updating..." text stay.
            updateLayout.setBackgroundColor(Color.RED);
        }
    };

    public void setDone(final int length, final boolean success) {
        // A failed result does nothing, so a pending changeToRed still fires and the banner stays
        // visible.
        if(success) {
            visibilityHandler.removeCallbacks(changeToRed);
            visibilityHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setVisibility(View.VISIBLE);
                    updateLayout.setBackgroundColor(getResources().getColor(R.color.hivecore_done));
                    updateBar.setVisibility(View.GONE);
                    updateText.setText("Up to Date  ");
                    updateText.setTextColor(Color.WHITE);
                    updateIcon.setVisibility(View.VISIBLE);

                    // length is in seconds: length 3 hides the banner 3000 ms after it shows "Up
                    // to Date".
                    visibilityHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLayout.setVisibility(View.GONE);
                        }
                    }, length * 1000);
                }
            });
        }
    }

    public void hideHivecoreUpdates() {
        // Drops every pending post, including changeToRed and any scheduled hide, before hiding
        // the banner.
        visibilityHandler.removeCallbacksAndMessages(null);
        visibilityHandler.post(new Runnable() {
            @Override
            public void run() {
                updateLayout.setVisibility(View.GONE);
            }
        });
    }

    private int statusBarHeight() {
        // Converts a fixed 25dp to pixels and truncates: density 2.0 gives 50 px, and 1.5 gives 37
        // from 37.5.
        return (int) (25 * getResources().getDisplayMetrics().density);
    }

    /**
     * Class.forName loads and initialises the named class, and only a class that cannot be found
     * returns false. Any class that loads passes, whether or not it is a Fragment.
     */
    private boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }
}
