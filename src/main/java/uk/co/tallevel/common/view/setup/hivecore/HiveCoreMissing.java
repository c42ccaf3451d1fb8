/*
 * Builds in code, with no layout resource, a centred vertical column of a message, an Install
 * button and a Back button. Install sends the user to the store listing of the core app's package,
 * and Back closes the whole hosting activity.
 */
package uk.co.tallevel.common.view.setup.hivecore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown by HiveCoreSetup while the core app is not installed. It offers to install it from the
 * store; HiveCoreSetup checks again on resume and moves on once it is there.
 */
public class HiveCoreMissing extends Fragment {

    /**
     * Used in both the store app link and the web link, so the two point at the same listing.
     */
    private static final String HIVECORE_PACKAGE = "uk.co.tallevel.hivecore.app";

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public HiveCoreMissing() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16 dp in pixels: at a density of 2.0 this gives 32, and at 1.33 the 21.28 is cut to 21
        // by the cast.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        rootView.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText("This app needs TalleVel Connect to get its content. Please install it to carry on.");
        rootView.addView(message);

        Button installButton = new Button(getContext());
        installButton.setText("Install");
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                install();
            }
        });
        rootView.addView(installButton);

        Button backButton = new Button(getContext());
        backButton.setText("Back");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        rootView.addView(backButton);

        return rootView;
    }

    void goBack() {
        // Finishes the activity rather than removing this fragment, so the user leaves the setup
        // flow entirely.
        getActivity().finish();
    }

    void install() {
        try {
            // The market: scheme opens the store app directly; when no app handles it,
            // startActivity throws ActivityNotFoundException and the catch below takes over.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HIVECORE_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + HIVECORE_PACKAGE)));
        }
    }
}
