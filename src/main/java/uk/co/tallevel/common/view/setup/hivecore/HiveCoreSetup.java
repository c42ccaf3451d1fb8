/*
 * Activity that shows a toolbar titled with the app name and chooses a setup screen by whether the
 * Hive Core app is installed. It checks again on every resume by scanning the installed
 * applications for the non-system package "uk.co.tallevel.hivecore.app". If it finds that package,
 * it swaps HiveCoreUpdate into activity_hivecore_container; otherwise it shows HiveCoreMissing.
 * Both loaders replace whatever fragment is in the container, so each resume leaves exactly one of
 * the two screens there.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class HiveCoreSetup extends AppCompatActivity implements View.OnKeyListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * True when the system-image flag bit is set in the app's flags.
     */
    private static boolean isSystemPackage(ApplicationInfo ai){
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hivecore);
        // Binding has to come before setSupportActionBar, because mToolbar is null until
        // ButterKnife fills it in.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Null is possible when no action bar could be provided, so the settings below are skipped
        // in that case.
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(4f);
            actionBar.setTitle(R.string.app_name);
        }
    }

    private void loadMissingHiveCoreFragment() {
        FragmentTransaction moduleFragmentTransaction = getSupportFragmentManager().beginTransaction();
        moduleFragmentTransaction.replace(R.id.activity_hivecore_container, Fragment.instantiate(this, HiveCoreMissing.class.getName()));
        // Allowing state loss keeps the commit from throwing when it runs after the activity's
        // state has been saved.
        moduleFragmentTransaction.commitAllowingStateLoss();
    }

    private void loadFoundHiveCoreFragment() {
        FragmentTransaction moduleFragmentTransaction = getSupportFragmentManager().beginTransaction();
        moduleFragmentTransaction.replace(R.id.activity_hivecore_container, Fragment.instantiate(this, HiveCoreUpdate.class.getName()));
        moduleFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //check whether the user has Hive Core installed
        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : installedApps) {
            // A system-flagged copy of the package does not count as installed, so that case falls
            // through to the missing screen.
            if(!isSystemPackage(applicationInfo) && applicationInfo.packageName.equals("uk.co.tallevel.hivecore.app")){
                //app is installed
                loadFoundHiveCoreFragment();
                // Returning here stops the missing-screen fragment below from replacing the one
                // just loaded.
                return;
            }
        }
        loadMissingHiveCoreFragment();
    }

    /**
     * When attached as a view's key listener, this returns false for home, back, menu and search
     * so they are handled normally, and true for every other key so it is consumed.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return false;
        }
        return true;
    }
}
