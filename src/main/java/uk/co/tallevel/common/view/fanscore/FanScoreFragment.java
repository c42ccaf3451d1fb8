/*
 * Shows a screen that promotes a separate app identified by packageName. If that app is installed,
 * the screen opens it through the deep link as soon as the view is built and relabels the button.
 * If it is not installed, the button sends the user to the Play Store listing. ButterKnife.bind
 * must run in onCreateView before any bound field is read, because it fills the views and both
 * strings. The install check runs at view creation and again on every click, so installing the app
 * while the screen is open changes what a tap does.
 */
package uk.co.tallevel.common.view.fanscore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.tallevel.common.util.ColorUtil;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;

public class FanScoreFragment extends SimpleFragment {

    @BindString(R.string.fanscore_package)
    String packageName;

    @BindString(R.string.fanscore_deep_link)
    String deepLink;

    @Bind(R.id.download_button)
    Button downloadButton;

    @Bind(R.id.background)
    ImageView background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base expands the app bar and hides the hivecore updates; its wrapper view is not used.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_fanscore, container, false);

        ButterKnife.bind(this, view);
        ColorUtil.tintDrawable(getContext(), background.getDrawable());


        // Because this runs in onCreateView, the other app launches again each time this
        // fragment's view is rebuilt, not only the first time it is shown.
        if (isFanScoreInstalled()) {
            downloadButton.setText(R.string.fanscore_open);
            openFanScore();
        }

        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // The cast requires the host to be an AppContainerActivity. The null check covers an
        // activity that has no support action bar set.
        ActionBar actionbar =((AppContainerActivity) getActivity()).getSupportActionBar();
        if (actionbar != null){
            actionbar.setTitle(UtilityFunctions.setTitle("FanScore"));
            actionbar.setDisplayShowTitleEnabled(true);
        }
    }

    @OnClick(R.id.download_button)
    public void downloadFanScore() {
        // The check is repeated here rather than reusing the result from view creation, so a tap
        // reflects the current install state.
        if (isFanScoreInstalled()) {
            openFanScore();
        } else {
            openFanScoreOnPlayStore();
        }
    }

    private void openFanScore() {
        // This action string has the same value as Intent.ACTION_VIEW. The new-task flag starts
        // the target app in its own task.
        Intent launchIntent = new Intent("android.intent.action.VIEW")
                .setData(Uri.parse(deepLink))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivity().startActivity(launchIntent);
    }

    private void openFanScoreOnPlayStore(){
        try {
            // The market scheme needs an app that handles it. If none does,
            // ActivityNotFoundException is thrown and the web listing URL is opened instead, with
            // the same package id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private boolean isFanScoreInstalled(){
        PackageManager pm = getContext().getPackageManager();
        boolean installed;
        try {
            // Only the throw matters: getPackageInfo throws NameNotFoundException when the package
            // is absent. The returned info and the GET_ACTIVITIES detail are discarded.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    @Override
    public String setTitle(){
        return "FanScore";
    }
}
