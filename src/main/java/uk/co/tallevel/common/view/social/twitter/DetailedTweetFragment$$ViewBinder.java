/*
 * Copies views from an inflated layout into the twelve view fields of DetailedTweetFragment, and
 * clears them again. bind looks up each id in source and casts the result onto the matching field
 * of target. unbind nulls the same twelve fields so the fragment holds no views after teardown.
 * The fragment's onCreateView calls ButterKnife.bind(this, view), and ButterKnife finds this
 * binder by its class name.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

/**
 * Generic over T, so subclasses of DetailedTweetFragment bind through the same code. The target
 * fields are package-visible, which is what lets this class assign them directly.
 */
public class DetailedTweetFragment$$ViewBinder<T extends uk.co.tallevel.common.view.social.twitter.DetailedTweetFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of steps finds a view by id in source (the layout passed to ButterKnife.bind) and
   * then casts it to the field's declared type. The quoted description names the field in the
   * error raised when the id is absent or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_image, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.fragment_twitter_detailed_image, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.fragment_twitter_detailed_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_nickname, "field 'nicknameView'");
    target.nicknameView = finder.castView(view, R.id.fragment_twitter_detailed_nickname, "field 'nicknameView'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_tweet, "field 'tweetView'");
    target.tweetView = finder.castView(view, R.id.fragment_twitter_detailed_tweet, "field 'tweetView'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.fragment_twitter_detailed_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_retweet_layout, "field 'retweetLayout'");
    target.retweetLayout = finder.castView(view, R.id.fragment_twitter_detailed_retweet_layout, "field 'retweetLayout'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_retweet_line, "field 'retweetText'");
    target.retweetText = finder.castView(view, R.id.fragment_twitter_detailed_retweet_line, "field 'retweetText'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.fragment_twitter_detailed_reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_retweet_count, "field 'row_retweet_count'");
    target.row_retweet_count = finder.castView(view, R.id.fragment_twitter_detailed_retweet_count, "field 'row_retweet_count'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_retweet, "field 'retweet'");
    target.retweet = finder.castView(view, R.id.fragment_twitter_detailed_retweet, "field 'retweet'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_favorite_count, "field 'row_favorite_count'");
    target.row_favorite_count = finder.castView(view, R.id.fragment_twitter_detailed_favorite_count, "field 'row_favorite_count'");
    view = finder.findRequiredView(source, R.id.fragment_twitter_detailed_favorite, "field 'favorite'");
    target.favorite = finder.castView(view, R.id.fragment_twitter_detailed_favorite, "field 'favorite'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field added to bind but not here would keep a
   * reference to a view after the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.nameView = null;
    target.nicknameView = null;
    target.tweetView = null;
    target.timeView = null;
    target.retweetLayout = null;
    target.retweetText = null;
    target.reply = null;
    target.row_retweet_count = null;
    target.retweet = null;
    target.row_favorite_count = null;
    target.favorite = null;
  }
}
