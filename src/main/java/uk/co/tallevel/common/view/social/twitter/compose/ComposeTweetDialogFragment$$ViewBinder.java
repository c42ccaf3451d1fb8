/*
 * Butter Knife binder for the tweet compose dialog. bind finds five required views by resource ID
 * in the source: the tweet text field, the character count, the title and the submit and cancel
 * buttons. It casts each to its field's type and assigns it to the fragment, and unbind sets all
 * five fields back to null.
 */
package uk.co.tallevel.common.view.social.twitter.compose;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class ComposeTweetDialogFragment$$ViewBinder<T extends uk.co.tallevel.common.view.social.twitter.compose.ComposeTweetDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes a field description that ends up in the error raised when that ID is
    // missing from the inflated layout.
    target.tweetTextView = finder.castView((View) finder.findRequiredView(source, R.id.dialog_twitter_compose_form_tweet, "field 'tweetTextView'"), R.id.dialog_twitter_compose_form_tweet, "field 'tweetTextView'");
    target.tweetCharCountView = finder.castView((View) finder.findRequiredView(source, R.id.twitter_char_count, "field 'tweetCharCountView'"), R.id.twitter_char_count, "field 'tweetCharCountView'");
    target.dialogTitle = finder.castView((View) finder.findRequiredView(source, R.id.twitter_dialog_title, "field 'dialogTitle'"), R.id.twitter_dialog_title, "field 'dialogTitle'");
    target.submitTweetButton = finder.castView((View) finder.findRequiredView(source, R.id.submit_tweet_button, "field 'submitTweetButton'"), R.id.submit_tweet_button, "field 'submitTweetButton'");
    target.cancelTweetButton = finder.castView((View) finder.findRequiredView(source, R.id.cancel_tweet_button, "field 'cancelTweetButton'"), R.id.cancel_tweet_button, "field 'cancelTweetButton'");
  }

  /**
   * Clears the view references so the fragment stops holding views once the dialog's layout is
   * released.
   */
  @Override public void unbind(T target) {
    target.tweetTextView = null;
    target.tweetCharCountView = null;
    target.dialogTitle = null;
    target.submitTweetButton = null;
    target.cancelTweetButton = null;
  }
}
