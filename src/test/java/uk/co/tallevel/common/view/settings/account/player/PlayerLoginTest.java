/*
 * Checks the player login reached from the Account screen. The link opens PlayerSetupFragment and
 * back returns from it. The login button is then tried with a wrong password, with no active
 * network, and with correct details. The sign-in answer and the accepted fields are written into
 * the rule for LOGIN. awaitTasks waits while a progress dialog is up, and results are read from
 * toasts, alert dialogs, "fli.pref" and the fragment in the container. The static helpers are
 * shared with SubscriptionTest.
 */
package uk.co.tallevel.common.view.settings.account.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.settings.account.AccountFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: Account, link player, log in with details the sign-in stand-in refuses, without a network,
 * and with the account it holds (the email typed with spaces around it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerLoginTest {

    /**
     * Login endpoint whose written answer carries "token-1", which a good login stores as
     * mpp_token.
     */
    static final String LOGIN = "http://account.stream.example/api/login";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /**
     * Public and static so SubscriptionTest can look up the shown fragment the same way.
     */
    public static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Settles until the player service's tasks have finished: each shows a progress dialog until
     * its answer is handled.
     */
    public static void awaitTasks(ClubAppRule app) throws InterruptedException {
        // The wait is capped at 20 seconds of wall-clock time, with 300 ms settles per round. The
        // do-while always settles at least once, which gives a task that has just started time to
        // show its dialog. Looping continues only while the latest dialog is a showing
        // ProgressDialog. On timeout it returns without failing, and the caller's assertions
        // report the problem.
        long end = System.currentTimeMillis() + 20000;
        do {
            app.settle(300);
        } while (ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end);
    }

    /** The sign-in stand-in's one account: its token, and the fields a POST must carry. */
    public static void writeAccount(ClubAppRule app) throws Exception {
        // The plain entry is the answer body. The ".account" entry lists the email and password a
        // login must send to be accepted.
        app.write(LOGIN, "{\"SessionToken\":\"token-1\"}");
        app.write(LOGIN + ".account", "email=fan@club.example\npassword=secret-1\n");
    }

    @Test
    public void playerLoginStoresValidDetailsAndRefusesOthers() throws Exception {
        writeAccount(app);
        Activity activity = app.launch(null);
        assertTrue(app.tapDrawerItem(activity, AccountFragment.class.getName()));
        activity.findViewById(R.id.account_player_link).performClick();
        // The long settle lets the transaction to the setup screen complete before its class is
        // checked.
        app.settle(5000);
        assertEquals(PlayerSetupFragment.class, shown(activity).getClass());
        // Back returns to the account, and the link opens the setup again.
        activity.onBackPressed();
        app.settle(2000);
        assertEquals(AccountFragment.class, shown(activity).getClass());
        activity.findViewById(R.id.account_player_link).performClick();
        app.settle(5000);

        EditText email = (EditText) activity.findViewById(R.id.fragment_player_setup_email);
        EditText pass = (EditText) activity.findViewById(R.id.fragment_player_setup_pass);
        SharedPreferences prefs = activity.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);

        email.setText("fan@club.example");
        pass.setText("wrong");
        activity.findViewById(R.id.fragment_player_setup_login).performClick();
        awaitTasks(app);
        // A wrong password gives the invalid-details toast, stores no email and stays on the setup
        // screen.
        assertEquals("Invalid details, please check and try again", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("perform_player_email", ""));
        assertEquals(PlayerSetupFragment.class, shown(activity).getClass());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The online NetworkInfo is kept so it can be restored. Setting null leaves no active
        // network, which must produce the connection alert even though the details are correct.
        // The alert is dismissed before the network is restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        pass.setText("secret-1");
        activity.findViewById(R.id.fragment_player_setup_login).performClick();
        awaitTasks(app);
        assertEquals("Sorry unable to login, please check your internet connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", prefs.getString("perform_player_email", ""));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(cm).setActiveNetworkInfo(online);

        // The email is typed with surrounding spaces, yet the stored value below has none, so the
        // login must trim it before checking and storing.
        email.setText("  fan@club.example ");
        activity.findViewById(R.id.fragment_player_setup_login).performClick();
        awaitTasks(app);
        assertEquals("Successfully logged in!", ShadowToast.getTextOfLatestToast());
        assertEquals("fan@club.example", prefs.getString("perform_player_email", ""));
        assertEquals("secret-1", prefs.getString("perform_player_password", ""));
        assertEquals("token-1", prefs.getString("mpp_token", ""));
        // A good login returns to Account, which then shows the remove and subscription entries
        // and hides the link.
        assertEquals(AccountFragment.class, shown(activity).getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_player_remove).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_account_subscription).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.account_player_link).getVisibility());
    }

    @Test
    public void loginAnsweredAfterTheScreenIsLeftIsStored() throws Exception {
        writeAccount(app);
        Activity activity = app.launch(null);
        assertTrue(app.tapDrawerItem(activity, AccountFragment.class.getName()));
        activity.findViewById(R.id.account_player_link).performClick();
        app.settle(5000);
        ((EditText) activity.findViewById(R.id.fragment_player_setup_email)).setText("fan@club.example");
        ((EditText) activity.findViewById(R.id.fragment_player_setup_pass)).setText("secret-1");

        // The user taps login and leaves the screen before the server answers.
        activity.findViewById(R.id.fragment_player_setup_login).performClick();
        ((AbstractAppContainerActivity) activity).switchFragmentView(PlayerSetupFragment.class.getName());
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        // Switching to PlayerSetupFragment again replaces the fragment that sent the login while
        // it is pending. The answer must still store the email and move the screen to Account.
        awaitTasks(app);
        SharedPreferences prefs = activity.getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        assertEquals("fan@club.example", prefs.getString("perform_player_email", ""));
        assertEquals(AccountFragment.class, shown(activity).getClass());
    }
}
