/*
 * Checks linking a Twitter account from the Account screen. Each test signs a session into
 * TwitterAuthClient, taps the link button, and waits on the preferences until the uid key appears.
 * The first test shows a refused user id, then an accepted one with its stored key, token and
 * secret, then removal through a confirm dialog. The second test leaves the screen while the
 * request is pending and checks that the answer is still stored. Answers for AUTH are written into
 * the rule before launch, and the @After hook clears the session.
 */
package uk.co.tallevel.common.view.settings.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.clubapp.support.ClubAppRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J14: linking a Twitter account on the Account screen through the Twitter Kit stand-in and the
 * club's auth server stand-in, a refused auth, and removing the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTwitterLinkTest {

    /**
     * The tests write two canned answers for this URL. The plain entry is the body returned,
     * carrying the encoding key. The ".account" entry lists the user id and token that are
     * accepted.
     */
    static final String AUTH = "http://feeds.example/twitter/authenticate";

    @Rule
    public final ClubAppRule app = new ClubAppRule();

    @After
    public void signOut() {
        // Clears the static signed-in session, so a later test does not start out already signed
        // in.
        TwitterAuthClient.signIn(null);
    }

    /**
     * Clicks the view, then settles in 500 ms rounds, at most 20 times, until prefs.contains(key)
     * equals present. A final settle lets the screen update after the write. Reaching the limit
     * does not fail, so callers assert on the result afterwards.
     */
    private void tapUntil(Activity activity, int id, SharedPreferences prefs, String key, boolean present) throws Exception {
        activity.findViewById(id).performClick();
        for (int i = 0; i < 20 && prefs.contains(key) != present; i++) {
            app.settle(500);
        }
        app.settle(1000);
    }

    @Test
    public void linkStoresKeyAndUserRefusalShowsErrorRemoveClears() throws Exception {
        app.write(AUTH, "{\"encodingKey\":\"0123456789abcdef\"}");
        // Only user id 1234 with token "tok" is listed, so the session with id 999 below does not
        // match.
        app.write(AUTH + ".account", "userId=1234\nauthToken=tok\n");
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = c.getSharedPreferences("fli.pref", 0);
        String uid = c.getString(R.string.pref_twitter_uid);

        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, AccountFragment.class.getName()));

        // The auth server refuses this account.
        TwitterAuthClient.signIn(new TwitterSession(new TwitterAuthToken("tok", "sec"), 999L, "someone"));
        // A refused link never stores the uid, so this wait runs all 20 rounds. The error text and
        // the still-missing key are then checked.
        tapUntil(activity, R.id.account_twitter_link, prefs, uid, true);
        List<String> texts = ClubAppRule.shownTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(c.getString(R.string.account_twitter_auth_error)));
        assertFalse(prefs.contains(uid));

        TwitterAuthClient.signIn(new TwitterSession(new TwitterAuthToken("tok", "sec"), 1234L, "fan"));
        tapUntil(activity, R.id.account_twitter_link, prefs, uid, true);
        assertEquals(1234L, prefs.getLong(uid, -1));
        assertEquals("0123456789abcdef", prefs.getString(c.getString(R.string.pref_user_key), null));
        assertEquals("tok", prefs.getString(c.getString(R.string.pref_twitter_token), null));
        assertEquals("sec", prefs.getString(c.getString(R.string.pref_twitter_secret), null));
        // Index 1 is the second request the server recorded, expected to come from the accepted
        // link. The refused attempt is expected to have sent the first.
        assertEquals("fan", app.server().getPosts().get(1).fields.get("userName"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_twitter_remove).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.account_twitter_link).getVisibility());

        // Remove asks for confirmation first. Its positive button must clear both the uid and the
        // user key and bring back the link button.
        activity.findViewById(R.id.account_twitter_remove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        assertFalse(prefs.contains(uid));
        assertFalse(prefs.contains(c.getString(R.string.pref_user_key)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_twitter_link).getVisibility());
    }

    @Test
    public void linkAnsweredAfterTheScreenIsLeftIsStored() throws Exception {
        app.write(AUTH, "{\"encodingKey\":\"0123456789abcdef\"}");
        app.write(AUTH + ".account", "userId=1234\nauthToken=tok\n");
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = c.getSharedPreferences("fli.pref", 0);
        String uid = c.getString(R.string.pref_twitter_uid);
        Activity activity = app.launch(new Intent());
        assertTrue(app.tapDrawerItem(activity, AccountFragment.class.getName()));

        // The user taps link and leaves the screen before the auth server answers.
        TwitterAuthClient.signIn(new TwitterSession(new TwitterAuthToken("tok", "sec"), 1234L, "fan"));
        activity.findViewById(R.id.account_twitter_link).performClick();
        ((AbstractAppContainerActivity) activity).switchFragmentView(AccountFragment.class.getName());
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        // Switching to AccountFragment again and running pending transactions replaces the
        // fragment that sent the request while it is still pending. This poll then shows the
        // answer is stored even though that fragment is gone.
        for (int i = 0; i < 20 && !prefs.contains(uid); i++) {
            app.settle(500);
        }
        assertEquals(1234L, prefs.getLong(uid, -1));
        assertEquals("0123456789abcdef", prefs.getString(c.getString(R.string.pref_user_key), null));
    }
}
