/*
 * Binds AccountFragment's views from a layout source into its fields and wires their clicks to the
 * fragment's methods. The Twitter image, the two Twitter link and remove views, and the login
 * button are looked up as required. The player image and text, the player link, remove and sign-up
 * views, and the subscription view are optional, so their fields can be null. Each optional view
 * gets a listener only when it exists. unbind clears all ten fields again.
 */
package uk.co.tallevel.common.view.settings.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import uk.co.tallevel.fli.clubapp.R;

public class AccountFragment$$ViewBinder<T extends AccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView passes a description that the finder uses to report a missing view;
   * findOptionalView passes null and simply returns null. castView checks that the found view fits
   * the field type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.twitterImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_account_twitter_img, "field 'twitterImg'"), R.id.fragment_account_twitter_img, "field 'twitterImg'");
    // A layout without these views leaves the fields null, which is why AccountFragment checks
    // them for null before use.
    target.playerImg = (ImageView) finder.castView((View) finder.findOptionalView(source, R.id.fragment_account_player_img, null), R.id.fragment_account_player_img, "field 'playerImg'");
    target.playerText = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.fragment_account_player_account, null), R.id.fragment_account_player_account, "field 'playerText'");
    // The same view fills the field and receives a DebouncingOnClickListener, which drops repeated
    // clicks arriving in quick succession before calling the fragment method.
    view = (View) finder.findRequiredView(source, R.id.account_twitter_link, "field 'linkTwitterAccount' and method 'linkTwitterAccount'");
    target.linkTwitterAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.linkTwitterAccount();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_twitter_remove, "field 'removeTwitterAccount' and method 'removeTwitterAccount'");
    target.removeTwitterAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeTwitterAccount();
      }
    });
    view = (View) finder.findOptionalView(source, R.id.account_player_link, null);
    target.linkPlayerAccount = view;
    // The guard is needed because an optional view may be absent and setting a listener on null
    // would throw.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.linkPlayerAccount();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.account_player_remove, null);
    target.removePlayerAccount = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.removePlayerAccount();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.fragment_account_player_sign_up, null);
    target.signUp = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.signUp();
        }
      });
    }
    view = (View) finder.findOptionalView(source, R.id.fragment_account_subscription, null);
    target.mySubscription = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.launchSubscriptionPage();
        }
      });
    }
    // Required because AccountFragment calls loginButton without a null check in
    // initialiseTwitterButton and onActivityResult.
    target.loginButton = (TwitterLoginButton) finder.castView((View) finder.findRequiredView(source, R.id.twitter_login_button, "field 'loginButton'"), R.id.twitter_login_button, "field 'loginButton'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.twitterImg = null;
    target.playerImg = null;
    target.playerText = null;
    target.linkTwitterAccount = null;
    target.removeTwitterAccount = null;
    target.linkPlayerAccount = null;
    target.removePlayerAccount = null;
    target.signUp = null;
    target.mySubscription = null;
    target.loginButton = null;
  }
}
