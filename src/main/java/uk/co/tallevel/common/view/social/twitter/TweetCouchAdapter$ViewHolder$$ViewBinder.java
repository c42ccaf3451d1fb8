/*
 * Connects each field of a tweet row's view holder to its view in the row layout, and later clears
 * those fields. bind looks up thirteen views by resource id under the given source and casts each
 * one to the type its field declares. unbind sets the same thirteen fields back to null. The
 * ViewHolder constructor reaches bind through ButterKnife.bind, so a row's fields are filled
 * before onBindViewHolder uses them.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TweetCouchAdapter$ViewHolder$$ViewBinder<T extends TweetCouchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The one view variable is reused for every lookup; each pair of calls first finds the
        // view and then casts it into its field.
        View view;
        // findRequiredView fails rather than returning null when the id is absent, and the quoted
        // field name is the text used to describe that failure, so every id listed here must exist
        // in the row layout.
        view = finder.findRequiredView(source, R.id.tweetlist_row, "field 'cardView'");
        // castView converts to whatever type the target field declares, for example CardView for
        // cardView and LinearLayout for retweetLayout, so changing a field's type in ViewHolder
        // changes the cast made here.
        target.cardView = finder.castView(view, R.id.tweetlist_row, "field 'cardView'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_retweet_layout, "field 'retweetLayout'");
        target.retweetLayout = finder.castView(view, R.id.tweetlist_row_retweet_layout, "field 'retweetLayout'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_retweet_line, "field 'retweetText'");
        target.retweetText = finder.castView(view, R.id.tweetlist_row_retweet_line, "field 'retweetText'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_tweet, "field 'row_tweet'");
        target.row_tweet = finder.castView(view, R.id.tweetlist_row_tweet, "field 'row_tweet'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_name, "field 'row_name'");
        target.row_name = finder.castView(view, R.id.tweetlist_row_name, "field 'row_name'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_retweet_count, "field 'row_retweet_count'");
        target.row_retweet_count = finder.castView(view, R.id.tweetlist_row_retweet_count, "field 'row_retweet_count'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_nickname, "field 'row_nickname'");
        target.row_nickname = finder.castView(view, R.id.tweetlist_row_nickname, "field 'row_nickname'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_reply, "field 'reply'");
        target.reply = finder.castView(view, R.id.tweetlist_row_reply, "field 'reply'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_retweet, "field 'retweet'");
        target.retweet = finder.castView(view, R.id.tweetlist_row_retweet, "field 'retweet'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_favorite_count, "field 'row_favorite_count'");
        target.row_favorite_count = finder.castView(view, R.id.tweetlist_row_favorite_count, "field 'row_favorite_count'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_favorite, "field 'favorite'");
        target.favorite = finder.castView(view, R.id.tweetlist_row_favorite, "field 'favorite'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_time, "field 'row_time'");
        target.row_time = finder.castView(view, R.id.tweetlist_row_time, "field 'row_time'");
        view = finder.findRequiredView(source, R.id.tweetlist_row_image, "field 'icon'");
        target.icon = finder.castView(view, R.id.tweetlist_row_image, "field 'icon'");
    }

    /**
     * Clears every bound field so the holder keeps no reference to its views; the fields here must
     * match the ones set in bind one for one.
     */
    @Override 
    public void unbind(T target) {
        target.cardView = null;
        target.retweetLayout = null;
        target.retweetText = null;
        target.row_tweet = null;
        target.row_name = null;
        target.row_retweet_count = null;
        target.row_nickname = null;
        target.reply = null;
        target.retweet = null;
        target.row_favorite_count = null;
        target.favorite = null;
        target.row_time = null;
        target.icon = null;
    }
}
