/*
 * Lets the user set push and beacon notification preferences and a home screen, and saves each
 * choice to injected SharedPreferences. onCreate injects the preferences and fills two parallel
 * lists: the display labels and the fragment class names they map to. onCreateView binds the
 * views, sets the spinner and both switches from stored values, then adds the layout to the base
 * container. Each change handler writes the new value back; the notification switch also updates
 * the OneSignal subscription, and turning beacons off sends a local broadcast. Two click targets
 * open another app's activity at a named screen.
 */
package uk.co.tallevel.common.view.settings.preferences;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.onesignal.OneSignal;

import java.util.ArrayList;

import uk.co.tallevel.common.view.club.matches.fixtures.FixturesFragment;
import uk.co.tallevel.common.view.club.matches.results.ResultsFragment;
import uk.co.tallevel.common.view.club.news.NewsListFragment;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.matchday.leaguetable.LeagueTablePagerFragment;
import uk.co.tallevel.common.view.matchday.livescores.LiveScoresFragment;
import uk.co.tallevel.common.view.social.twitter.TwitterFragment;
import uk.co.tallevel.fli.clubapp.FliApplication;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class PreferencesFragment extends SimpleFragment {
    /**
     * Filled by the Dagger members injector in onCreate. Every initialiser and handler reads or
     * writes through it, so it must be set before onCreateView runs.
     */
    SharedPreferences sharedPreferences;

    @Bind(R.id.fragment_preferences_notifications)
    public SwitchCompat notificationSwitch;

    @Bind(R.id.fragment_preferences_ibeacon_notifications)
    public SwitchCompat beaconSwitch;

    @Bind(R.id.fragment_preferences_home_section)
    public View homeSection;

    @Bind(R.id.fragment_prefernces_home_screen)
    public Spinner homeSpinner;

    /**
     * Labels shown in the spinner; the label at index i pairs with the class name at index i of
     * homeOptionsClasses.
     */
    private ArrayList<String> homeOptions = new ArrayList<>();
    /**
     * Fully qualified fragment class names that are stored as the home screen preference, indexed
     * by spinner position.
     */
    private ArrayList<String> homeOptionsClasses = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before any view code, so sharedPreferences is ready by the time
        // onCreateView uses it.
        FliApplication.application.getPreferencesComponent().inject(this);

        homeOptions.add("News");
        homeOptions.add("League Table");
        homeOptions.add("Live Scores");
        homeOptions.add("Results");
        homeOptions.add("Fixtures");
        homeOptions.add("Twitter");

        // The order must match homeOptions. For example, position 1 stores
        // LeagueTablePagerFragment for the "League Table" label.
        homeOptionsClasses.add(NewsListFragment.class.getName());
        homeOptionsClasses.add(LeagueTablePagerFragment.class.getName());
        homeOptionsClasses.add(LiveScoresFragment.class.getName());
        homeOptionsClasses.add(ResultsFragment.class.getName());
        homeOptionsClasses.add(FixturesFragment.class.getName());
        homeOptionsClasses.add(TwitterFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View base = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_preferences, container, false);
        // Binding also attaches the change listeners, so the initialisers below can trigger the
        // handlers when they change a view's state.
        ButterKnife.bind(this, view);

        initialiseHomeScreenSpinner();
        initialiseNotificationSwitch();
        initialiseBeaconSwitch();

        ViewGroup layoutBase = (ViewGroup) base.findViewById(R.id.fragment_basefragment_layout_container);
        layoutBase.addView(view);

        return base;
    }

    private void initialiseNotificationSwitch() {
        // Defaults to on when no value has been stored yet.
        notificationSwitch.setChecked(sharedPreferences.getBoolean(getString(R.string.pref_push_notification), true));
    }

    private void initialiseBeaconSwitch() {
        beaconSwitch.setChecked(sharedPreferences.getBoolean(getString(R.string.pref_ibeacon_notification), true));
        boolean enabled = getResources().getBoolean(R.bool.ibeacon_enabled);
        // The switch is shown only when the ibeacon_enabled resource is true, and it can be
        // toggled only when the device also reports Bluetooth LE support.
        beaconSwitch.setVisibility(enabled ? View.VISIBLE : View.GONE);
        beaconSwitch.setEnabled(enabled && hasIBeaconSupport());
    }

    private void initialiseHomeScreenSpinner() {
        // Home screen selection is hidden for these club builds
        if ("clubone".equals("clubtwo") || "clubone".equals("clubone")) {
            homeSection.setVisibility(View.GONE);
            return;
        }

        ArrayAdapter<String> homeAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item,
                homeOptions);

        homeAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        homeSpinner.setAdapter(homeAdapter);

        // Falls back to the news list class when nothing is saved. A saved name that is not in the
        // list gives index -1, which is replaced by 0, "News".
        String homeScreenSaved = sharedPreferences.getString(getString(R.string.pref_home_screen), NewsListFragment.class.getName());

        int index = homeOptionsClasses.indexOf(homeScreenSaved);
        if (index < 0) {
            index = 0;
        }

        homeSpinner.setSelection(index);
    }

    @OnCheckedChanged(R.id.fragment_preferences_ibeacon_notifications)
    public void onBeaconNotificationsSwitched(boolean isChecked) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        edit.putBoolean(getString(R.string.pref_ibeacon_notification), isChecked).apply();

        // Only turning beacons off sends the broadcast; turning them on just stores true.
        if (!isChecked) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(new Intent(getString(R.string.local_broadcast_disable_service)));
        }
    }

    @OnCheckedChanged(R.id.fragment_preferences_notifications)
    public void onNotificationsSwitched(boolean isChecked) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(getString(R.string.pref_push_notification), isChecked).apply();

        // Passes the same flag to OneSignal so the push subscription matches the stored value.
        OneSignal.setSubscription(isChecked);
    }

    @OnItemSelected(R.id.fragment_prefernces_home_screen)
    public void onHomeScreenSelected(int position) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stores the class name, not the label. For example, position 3 stores ResultsFragment's
        // name.
        edit.putString(getString(R.string.pref_home_screen), homeOptionsClasses.get(position)).apply();
    }

    @OnClick(R.id.fragment_preferences_hivecore)
    public void viewPreferences() {
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launch activity, and in that case the click does nothing.
        Intent i = getContext().getPackageManager().getLaunchIntentForPackage("uk.co.tallevel.hivecore.app");
        if (i != null) {
            // The "screen" extra names the screen to open; viewStatus differs only in passing
            // "status".
            i.putExtra("screen", "settings");
            startActivity(i);
        }
    }

    @OnClick(R.id.fragment_preferences_status)
    public void viewStatus() {
        Intent i = getContext().getPackageManager().getLaunchIntentForPackage("uk.co.tallevel.hivecore.app");
        if (i != null) {
            i.putExtra("screen", "status");
            startActivity(i);
        }
    }

    /**
     * Returns false when there is no Bluetooth adapter; otherwise it returns the package manager's
     * Bluetooth LE feature flag.
     */
    private boolean hasIBeaconSupport() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION.SDK_INT) {
            return false;
        }
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public String setTitle() {
        return getString(R.string.preferences_nav_item_name);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the "Stopped" entry in onPause to bracket each visible period.
        HiveCoreLogEntry.log("View", "Started", "Preferences", "", getActivity(), "YOUR_APP_ID");
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "Preferences", "", getActivity(), "YOUR_APP_ID");
    }
}
