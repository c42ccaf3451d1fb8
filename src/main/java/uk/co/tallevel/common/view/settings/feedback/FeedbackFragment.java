/*
 * Shows a screen with two buttons, each opening an email chooser that is prefilled with
 * recipients, a subject and a block of device diagnostics. onCreateView binds the views, sets the
 * button labels and wires the buttons to sendFeedback, passing false for the app and true for the
 * player section. sendFeedback builds the subject with getApplicationName and the body from the
 * ACRA installation id, the app name, getApplicationVersion and build details. The two static
 * helpers read package info and, on any error, log it and fall back to an empty name or a version
 * of -1.
 */
package uk.co.tallevel.common.view.settings.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import org.acra.util.Installation;

import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class FeedbackFragment extends SimpleFragment {

    @Bind(R.id.fragment_feedback_form_submit)
    Button button;

    @Bind(R.id.fragment_feedback_form_player)
    Button playerFeedback;

    @Bind(R.id.fragment_feedback_text_player)
    TextView playerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Derives a display name from the package name by taking the text after the last dot and
     * capitalising its first letter, so a package ending in .clubapp gives Clubapp. If the name
     * has no dot, lastIndexOf returns -1 and the whole name is used.
     */
    public static String getApplicationName(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();

        String appName = "";

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appName = packageInfo.applicationInfo.packageName.substring(packageInfo.applicationInfo.packageName.lastIndexOf('.') + 1);
            // If the part after the last dot is empty, charAt(0) throws and the catch returns an
            // empty string.
            appName = Character.toUpperCase(appName.charAt(0)) + appName.substring(1);
        } catch (Exception e) {
            Timber.e(e, "error getting package info");
            appName = "";
        }

        return appName;

    }

    /**
     * Returns the installed versionCode of this package, or -1 when the package info cannot be
     * read; the error is logged and not rethrown.
     */
    public static int getApplicationVersion(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();

        int version = -1;

        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Timber.e(e, "error reading package");
        }

        return version;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View base = super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_feedback, container, false);

        ButterKnife.bind(this, view);

        // Only the app button label takes its name from resources; the player button and its note
        // use fixed text.
        button.setText("Email Feedback on " + getResources().getString(R.string.app_name) + " App");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback(false);
            }
        });

        playerFeedback.setText("Email Feedback on Club Player");
        playerFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback(true);
            }
        });

        playerText.setText("If you are experiencing issues with the Club Player section of the App, please use the separate feedback button below.");

        ViewGroup layoutBase = (ViewGroup) base.findViewById(R.id.fragment_basefragment_layout_container);
        layoutBase.addView(view);

        return base;
    }

    /**
     * Builds an ACTION_SEND intent and shows it through a chooser. When player is true, a second
     * recipient is added and the subject suffix is fixed. When it is false, there is one recipient
     * and the suffix is the package-derived app name. The body is the same in both cases.
     */
    public void sendFeedback(Boolean player) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        if (player) {
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@club.example", "player.support@player.example"});
        } else {
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@club.example"});
        }

        if (player) {
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback - " + "Android" + " - " + "Club Player");
        } else {
            // For example, with player false and a package ending in .clubapp, the subject is
            // "Feedback - Android - Clubapp".
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback - " + "Android" + " - " + getApplicationName(getActivity()));
        }

        // The lines between the dashes identify the install, app build and device, and the header
        // asks the sender to keep them unchanged.
        StringBuffer body = new StringBuffer();
        body.append("Please do not modify these lines below\n\n");
        body.append("----------------------------\n");
        // ACRA's Installation.id gives an identifier for this installation, so reports from one
        // install can be grouped.
        body.append("UUID: ").append(Installation.id(getActivity())).append("\n");
        body.append("App: ").append(getApplicationName(getActivity())).append("\n");
        // A value of -1 here means the package info could not be read.
        body.append("Version: ").append(getApplicationVersion(getActivity())).append("\n");
        body.append("Android: ").append(Build.VERSION.RELEASE).append(" - ").append(Build.MANUFACTURER).append(" - ").append(Build.MODEL).append("\n");
        body.append("----------------------------\n");

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body.toString());

        // getActivity must be non-null here, so feedback can only be sent while the fragment is
        // attached.
        getActivity().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    @Override
    public String setTitle() {
        return getString(R.string.feedback_nav_item_name);
    }

    @Override
    public void onResume() {
        super.onResume();

        HiveCoreLogEntry.log("View", "Started", "Feedback", "", getActivity(), "YOUR_APP_ID");
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "Feedback", "", getActivity(), "YOUR_APP_ID");
    }
}
