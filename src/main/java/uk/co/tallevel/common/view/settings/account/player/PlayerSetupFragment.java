/*
 * Shows a Fanzone account screen where the user can log in, open the registration page or be sent
 * to reset a password. onCreateView builds the screen inside the base layout from SimpleFragment,
 * binds the views and attaches one click handler to each button. The login button runs checkLogin,
 * which starts an AsyncLogin task. That task's callback stores the credentials and moves to the
 * account page on success, or shows a toast or a dialog on failure. Registration and password
 * reset both hand off to a web page.
 */
package uk.co.tallevel.common.view.settings.account.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.acra.util.Installation;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.analytics.GATracker;
import uk.co.tallevel.common.net.mpp.AsyncLogin;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public class PlayerSetupFragment extends SimpleFragment {
    @Bind(R.id.fragment_player_setup_title)
    TextView clubTitle;

    @Bind(R.id.fragment_player_setup_desc)
    TextView desc;

    @Bind(R.id.fragment_player_setup_email)
    EditText emailEdit;

    @Bind(R.id.fragment_player_setup_pass)
    EditText passEdit;

    @Bind(R.id.fragment_player_setup_login)
    Button loginButton;

    @Bind(R.id.fragment_player_setup_register)
    Button registerButton;

    @Bind(R.id.fragment_player_setup_forgot)
    Button resetButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the outer view; this fragment's own layout is inflated
        // separately and added into that view's container further down.
        View containingView = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_player_setup, container, false);
        // Binding has to happen right after inflation, because the bound fields are null until
        // then and the lines below use them.
        ButterKnife.bind(this, view);

        clubTitle.setText("Fanzone Setup");

        // Replaces every "PLAYER" in the layout's description text, for example "Link your PLAYER
        // account" becomes "Link your Fanzone account".
        desc.setText(desc.getText().toString().replace("PLAYER", "Fanzone"));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLogin();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration is not handled in the app; the user is sent to the external account
                // site and the event is logged for analytics.
                HiveCoreFragment.launchExternalLink("http://account.fanzone.example/","","PerformSetup",getActivity());
                GATracker.get().logEvent("Player","Register");
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPassword();
            }
        });

        // Adding the inflated layout into the base layout's container makes the returned
        // containingView show both together.
        ViewGroup viewGroup = (ViewGroup) containingView.findViewById(R.id.fragment_basefragment_layout_container);
        viewGroup.addView(view);

        return containingView;
    }

    @Override
    public String setTitle() {
        return getString(R.string.account_nav_item_name);
    }

    /**
     * Sends the typed email and password, along with this installation's id, to AsyncLogin and
     * reacts through its three callbacks. The SharedPreferences and activity context are captured
     * first so the callbacks can use them later.
     */
    private void checkLogin(){
        final SharedPreferences prefs = getActivity().getSharedPreferences("fli.pref",Context.MODE_PRIVATE);

        final Context activityContext = getActivity();
        emailEdit.setText(emailEdit.getText().toString().trim());
        AsyncLogin asyncCheck = new AsyncLogin(emailEdit.getText().toString(),passEdit.getText().toString(),activityContext, Installation.id(activityContext), new AsyncLogin.Callback() {
            @Override
            public void validLogin(String data) {
                // Credentials are saved only after a valid login, under "perform_player_email" and
                // "perform_player_password" in the private "fli.pref" file. The cast assumes the
                // host activity is an AbstractAppContainerActivity.
                prefs
                        .edit()
                        .putString("perform_player_email", emailEdit.getText().toString().trim())
                        .putString("perform_player_password", passEdit.getText().toString())
                        .apply();
                ((AbstractAppContainerActivity) activityContext).switchFragmentView(AppSpecificVariables.ACCOUNT_PAGE.getName());
                Toast.makeText(activityContext, "Successfully logged in!", Toast.LENGTH_LONG).show();
                GATracker.get().logEvent("Player","Login Success");
            }

            @Override
            public void failure(String data) {
                // A failed login only shows a toast and logs the event; nothing is stored and the
                // screen stays as it is.
                Toast.makeText(activityContext, "Invalid details, please check and try again", Toast.LENGTH_LONG).show();
                GATracker.get().logEvent("Player","Login Failure");
            }

            @Override
            public void noInternet(String data) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder
                        .setMessage("Sorry unable to login, please check your internet connection")
                        .setNeutralButton("OK", null)
                        .show();
            }
        });

        // The callbacks above run only after execute starts the task, so the result arrives after
        // this method returns.
        asyncCheck.execute();
    }

    /**
     * Password reset has no in-app flow: a toast explains this, and then the account site opens
     * through an ACTION_VIEW intent.
     */
    private void resetPassword(){
        Toast.makeText(getActivity(),"Please reset your password using the website",Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://account.fanzone.example/"));
        getActivity().startActivity(intent);
    }
}
