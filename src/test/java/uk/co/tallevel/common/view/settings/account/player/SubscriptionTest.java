/*
 * Checks the My subscription page for a linked player. link writes the login answers and puts a
 * logged-in player's email, password and token into "fli.pref". answerSubscriptions supplies the
 * body for SUBSCRIPTIONS, and openSubscription goes from Account to the page and returns the texts
 * shown in the container. The tests cover an answer with no active entry, one where the first
 * active entry wins and a last-check time is recorded, and a refused re-login after the user has
 * left the page.
 */
package uk.co.tallevel.common.view.settings.account.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.settings.account.AccountFragment;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J16: Account, My subscription, with the subscription answer the billing stand-in gives (unpaid),
 * and the parsing rule: the first active entry of a paid answer (written by the test) is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubscriptionTest {

    /**
     * The sessionId is the token that link stores, so the page's request hits this answer.
     */
    public static final String SUBSCRIPTIONS = "http://account.stream.example/api/subscriptions?sessionId=token-1";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    /** A linked player account, as a good login leaves it. */
    public static SharedPreferences link(ClubAppRule app) throws Exception {
        PlayerLoginTest.writeAccount(app);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);
        prefs.edit().putString("perform_player_email", "fan@club.example")
                .putString("perform_player_password", "secret-1").putString("mpp_token", "token-1").apply();
        return prefs;
    }

    /**
     * Builds one service entry as JSON. The expiry is epoch milliseconds in the "/Date(ms+0000)/"
     * form, and status and auto-renew are passed as strings. For example, service("X",
     * 1483272000000L, "expired", "true") gives an ExpiryDateUTC of "/Date(1483272000000+0000)/".
     */
    public static String service(String name, long expiry, String status, String autoRenew) {
        return "{\"ServiceDescription\":\"" + name + "\",\"ExpiryDateUTC\":\"/Date(" + expiry + "+0000)/\","
                + "\"SubscriptionInformation\":{\"SubscriptionStatus\":\"" + status + "\",\"AutoRenew\":\"" + autoRenew + "\"}}";
    }

    /**
     * Texts are gathered from the fragment container only, so text in the drawer or toolbar cannot
     * satisfy the assertions.
     */
    private List<String> openSubscription() throws Exception {
        Activity activity = app.launch(null);
        assertTrue(app.tapDrawerItem(activity, AccountFragment.class.getName()));
        activity.findViewById(R.id.fragment_account_subscription).performClick();
        PlayerLoginTest.awaitTasks(app);
        assertEquals(SubscriptionFragment.class, PlayerLoginTest.shown(activity).getClass());
        return ClubAppRule.shownTexts(activity.findViewById(R.id.fragment_container));
    }

    @Test
    public void subscriptionPageShowsTheUnpaidAnswer() throws Exception {
        SharedPreferences prefs = link(app);
        // 2017-01-01 and 2017-06-01, at midday UTC.
        app.answerSubscriptions(SUBSCRIPTIONS, "{\"ServiceInformation\":["
                + service("Audio Pass", 1483272000000L, "expired", "true") + ","
                + service("Match Day Pass", 1496318400000L, "cancelled", "false") + "]}");

        List<String> texts = openSubscription();

        // With no active entry, the page must show the Match Day Pass entry: its status, its
        // expiry as day/month/year, and OFF for an AutoRenew of "false". The word "active" must
        // not appear.
        assertTrue(texts.toString(), texts.contains("cancelled"));
        assertTrue(texts.toString(), texts.contains("Match Day Pass"));
        assertTrue(texts.toString(), texts.contains("01/06/2017"));
        assertTrue(texts.toString(), texts.contains("OFF"));
        assertFalse(texts.toString(), texts.contains("active"));
        // An unpaid answer must leave the last-check time unset, so it reads as the default 0.
        assertEquals(0L, prefs.getLong("perform_player_last_check", 0L));
    }

    @Test
    public void firstActiveEntryOfAPaidAnswerIsShownAndRecorded() throws Exception {
        SharedPreferences prefs = link(app);
        // "Active" must count as active even with a capital letter. Season Pass, the first active
        // entry, must be shown instead of the later "active" Other Pass, whose AutoRenew of
        // "false" would show OFF.
        app.answerSubscriptions(SUBSCRIPTIONS, "{\"ServiceInformation\":["
                + service("Old Pass", 1483272000000L, "expired", "false") + ","
                + service("Season Pass", 1496318400000L, "Active", "true") + ","
                + service("Other Pass", 1483272000000L, "active", "false") + "]}");

        // Lower bound for the last-check time that a paid answer must record.
        long before = System.currentTimeMillis();
        List<String> texts = openSubscription();

        assertTrue(texts.toString(), texts.contains("Active"));
        assertTrue(texts.toString(), texts.contains("Season Pass"));
        assertTrue(texts.toString(), texts.contains("01/06/2017"));
        assertTrue(texts.toString(), texts.contains("ON"));
        assertTrue(prefs.getLong("perform_player_last_check", 0L) >= before);
    }

    @Test
    public void refusedLoginAnsweredAfterTheScreenIsLeftStillLeadsToTheAccount() throws Exception {
        // A changed stored password makes the login that the subscription page runs fail.
        link(app).edit().putString("perform_player_password", "changed").apply();
        AbstractAppContainerActivity activity = (AbstractAppContainerActivity) app.launch(null);

        // The check starts as the page opens; the user leaves before the server answers.
        activity.switchToSubView(SubscriptionFragment.class, null);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Opening the page starts the check. Switching to PlayerSetupFragment before the answer
        // arrives leaves that page.
        activity.switchFragmentView(PlayerSetupFragment.class.getName());
        activity.getSupportFragmentManager().executePendingTransactions();
        PlayerLoginTest.awaitTasks(app);
        // The refusal must still show the incorrect-details alert. Its positive button must lead
        // to Account even though the page that started the check is gone.
        AlertDialog fix = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry your login details are incorrect!", shadowOf(fix).getMessage().toString());
        fix.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        assertEquals(AccountFragment.class, PlayerLoginTest.shown(activity).getClass());
    }
}
