/*
 * Account settings screen that shows whether a Twitter account and a player account are linked,
 * based on values in SharedPreferences. Linking Twitter goes through a hidden Twitter login
 * button, whose callback sends the session to twitterService. On success the returned key and
 * session data are stored and the screen refreshed. Player linking and the subscription page are
 * opened by posting SwitchToSubViewEvent on the EventBus. initialiseView re-reads the preferences
 * on every resume and after every link or remove, so preferences is the single state that drives
 * which buttons appear. onActivityResult must reach loginButton for the Twitter result to arrive.
 */
package uk.co.tallevel.common.view.settings.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import timber.log.Timber;

import retrofit2.Response;

import uk.co.tallevel.common.event.SwitchToSubViewEvent;
import uk.co.tallevel.common.service.twitter.TwitterRequest;
import uk.co.tallevel.common.service.twitter.TwitterResponse;
import uk.co.tallevel.common.service.twitter.TwitterService;
import uk.co.tallevel.common.view.common.fragment.SimpleFragment;
import uk.co.tallevel.common.view.settings.account.player.PlayerSetupFragment;
import uk.co.tallevel.common.view.settings.account.player.SubscriptionFragment;
import uk.co.tallevel.fli.clubapp.FliApplication;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class AccountFragment extends SimpleFragment {

    /**
     * Set by the members injector when onCreateView calls inject(this); null before that.
     */
    TwitterService twitterService;

    protected SharedPreferences preferences;
    protected EventBus eventBus;

    /**
     * Filled by the ViewBinder. The player views and mySubscription are optional and may stay
     * null, while the Twitter views and loginButton must exist in the layout.
     */
    @Bind(R.id.fragment_account_twitter_img)
    ImageView twitterImg;
    @Bind(R.id.fragment_account_player_img)
    ImageView playerImg;
    @Bind(R.id.fragment_account_player_account)
    TextView playerText;
    @Bind(R.id.account_twitter_link) View linkTwitterAccount;
    @Bind(R.id.account_twitter_remove) View removeTwitterAccount;
    @Bind(R.id.account_player_link)
    View linkPlayerAccount;
    @Bind(R.id.account_player_remove)
    View removePlayerAccount;
    @Bind(R.id.fragment_account_player_sign_up) View signUp;
    @Bind(R.id.fragment_account_subscription) View mySubscription;
    @Bind(R.id.twitter_login_button)
    TwitterLoginButton loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies a layout holding fragment_basefragment_layout_container. The
        // account layout is inflated unattached, added into that container, and superView rather
        // than this.view is returned.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);

        // Must run before onResume calls initialiseView and before any click handler, since they
        // all read preferences, eventBus or twitterService.
        FliApplication.application.getAccountComponent().inject(this);

        // Fills the format argument with "CLUB PLAYER" after upper-casing.
        if(playerText != null) {
            playerText.setText(getString(R.string.account_player_account, "Club Player".toUpperCase()));
        }

        // The callback is set again each time the view is created, on the newly bound button.
        initialiseTwitterButton();

        ((ViewGroup) superView.findViewById(R.id.fragment_basefragment_layout_container)).addView(this.view);

        return superView;
    }

    /**
     * Success hands the session to authoriseTwitterSession; failure shows the auth-error snackbar
     * and logs the exception.
     */
    private void initialiseTwitterButton() {
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                authoriseTwitterSession(result.data);
            }

            @Override
            public void failure(TwitterException e) {
                showSnackbar(R.string.account_twitter_auth_error);
                Timber.e(e, "Failed login with Twitter");
            }
        });
    }

    /**
     * Builds the request from the session's token, secret, user id and user name plus a fixed app
     * string, and sends it asynchronously. A non-2xx reply and a network failure both show the
     * same error snackbar.
     */
    private void authoriseTwitterSession(final TwitterSession session) {
        TwitterRequest request = new TwitterRequest.Builder()
                .app("uk.co.tallevel.fli.watford")
                .authToken(session.getAuthToken().token)
                .authTokenSecret(session.getAuthToken().secret)
                .userId(session.getUserId())
                .userName(session.getUserName())
                .build();

        twitterService.authenticateUser(request.getBody()).enqueue(new retrofit2.Callback<TwitterResponse>() {
            @Override
            public void onResponse(Response<TwitterResponse> response) {
                // In this Retrofit 2 API, isSuccess is true for a 2xx status.
                if (response.isSuccess()) {
                    handleTwitterResponse(response, session);
                } else {
                    showSnackbar(R.string.account_twitter_auth_error);
                    Timber.e("Failed authentication with Twitter");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showSnackbar(R.string.account_twitter_auth_error);
                Timber.e(t, "Failed authentication with Twitter");
            }
        });
    }

    /**
     * All four keys go in one editor. apply updates the in-memory values at once, so the
     * initialiseView call below already sees the new uid. The answer may arrive after the user has
     * left the screen: the keys are stored all the same, and only the screen's feedback is skipped.
     */
    private void handleTwitterResponse(Response<TwitterResponse> response, TwitterSession session) {
        preferences.edit()
                .putString(FliApplication.application.getString(R.string.pref_user_key), response.body().getEncodingKey())
                .putLong(FliApplication.application.getString(R.string.pref_twitter_uid), session.getUserId())
                .putString(FliApplication.application.getString(R.string.pref_twitter_secret), session.getAuthToken().secret)
                .putString(FliApplication.application.getString(R.string.pref_twitter_token), session.getAuthToken().token)
                .apply();

        if (getView() != null) {
            Toast.makeText(getActivity(), "Successful login with Twitter",
                    Toast.LENGTH_LONG).show();
            initialiseView();
        }
    }

    @OnClick(R.id.fragment_account_player_sign_up)
    public void signUp() {
        // Opens the sign-up page in whatever app handles ACTION_VIEW for the URL, usually a
        // browser.
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.player.club.example/")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter SDK returns its login result through this call; if it is not forwarded, the
        // callback set in initialiseTwitterButton never fires.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the "Stopped" entry in onPause, so each visible period of the screen is
        // logged as a start and stop.
        HiveCoreLogEntry.log("View", "Started", "Account", "", getActivity(), "YOUR_FLURRY_APP_ID");

        // Refreshing here picks up changes made while away, such as a player account linked in
        // PlayerSetupFragment.
        initialiseView();
    }

    @OnClick(R.id.account_twitter_link)
    public void linkTwitterAccount() {
        // The visible link view only triggers the login button, which starts the SDK login flow.
        loginButton.performClick();
    }

    @OnClick(R.id.account_twitter_remove)
    public void removeTwitterAccount() {
        // Choosing No or cancelling the dialog changes nothing.
        new AlertDialog.Builder(getActivity())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Confirm")
            .setMessage("Are you sure you want to remove your Twitter account?")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the same four keys handleTwitterResponse writes. With
                    // pref_twitter_uid gone, initialiseView reads the default -1 and shows Twitter
                    // as unlinked.
                    preferences.edit().remove(getString(R.string.pref_twitter_uid))
                            .remove(getString(R.string.pref_twitter_secret))
                            .remove(getString(R.string.pref_twitter_token))
                            .remove(getString(R.string.pref_user_key))
                            .apply();

                    initialiseView();
                    Toast.makeText(getActivity(), "Removed Your Twitter Account", Toast.LENGTH_LONG).show();
                }
            })
            .setNegativeButton("No", null)
            .setCancelable(true)
            .show();
    }

    @OnClick(R.id.account_player_link)
    public void linkPlayerAccount() {
        // The fragment does not switch views itself; an EventBus subscriber handles the event.
        eventBus.post(new SwitchToSubViewEvent(PlayerSetupFragment.class));
    }

    @OnClick(R.id.account_player_remove)
    public void removePlayerAccount() {
        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to remove your Club Player account?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing perform_player_email is what makes initialiseView treat the
                        // player account as unlinked.
                        preferences.edit().remove("mpp_token").remove("perform_player_email")
                            .remove("perform_player_password").apply();

                        initialiseView();
                        Toast.makeText(getActivity(), "Removed Account", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("No", null)
                .setCancelable(true)
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "Account", "", getActivity(), "YOUR_FLURRY_APP_ID");
    }

    @OnClick(R.id.fragment_account_subscription)
    public void launchSubscriptionPage() {
        // Like linkPlayerAccount, this leaves the screen switch to the event's subscriber.
        eventBus.post(new SwitchToSubViewEvent(SubscriptionFragment.class));
    }

    @Override
    public String setTitle() {
        return getString(R.string.account_nav_item_name);
    }

    /**
     * Example: email "a@b" stored and no Twitter uid. The player link and sign-up views are
     * hidden, the remove and subscription views are shown, and the image is player_active. The
     * Twitter link is shown, the remove view is hidden, and no tint is applied.
     */
    protected void initialiseView() {
        // A missing key reads as "" and so as not linked.
        boolean isPlayerLinked = !TextUtils.isEmpty(preferences.getString("perform_player_email", ""));
        // -1 is the default when the key is absent, so any stored uid counts as linked.
        boolean isTwitterUnlinked = preferences.getLong(getString(R.string.pref_twitter_uid), -1L) == -1;

        // Each optional view is skipped when the layout lacks it.
        if(linkPlayerAccount != null)
            linkPlayerAccount.setVisibility(isPlayerLinked ? View.GONE : View.VISIBLE);
        if(removePlayerAccount != null)
            removePlayerAccount.setVisibility(isPlayerLinked ? View.VISIBLE : View.GONE);
        if(signUp != null)
            signUp.setVisibility(isPlayerLinked ? View.GONE : View.VISIBLE);
        if(mySubscription != null)
            mySubscription.setVisibility(isPlayerLinked ? View.VISIBLE : View.GONE);
        if(playerImg != null)
            playerImg.setImageResource(isPlayerLinked ? R.drawable.player_active : R.drawable.player_inactive);

        // The Twitter views are required, so they are used without null checks.
        linkTwitterAccount.setVisibility(isTwitterUnlinked ? View.VISIBLE : View.GONE);
        removeTwitterAccount.setVisibility(isTwitterUnlinked ? View.GONE : View.VISIBLE);
        // A null filter removes any earlier tint, so unlinking restores the plain image.
        twitterImg.setColorFilter(isTwitterUnlinked ? null :
                new PorterDuffColorFilter(Color.parseColor("#00aced"), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Skipped once the view is gone, so a late network reply shows nothing. The bar attaches to
     * the activity's content view.
     */
    private void showSnackbar(int resID) {
        if (getView() != null) {
            ViewGroup viewGroup = ButterKnife.findById(getActivity(), android.R.id.content);
            Snackbar.make(viewGroup, resID, Snackbar.LENGTH_LONG).show();
        }
    }
}
