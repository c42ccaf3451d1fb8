/*
 * Sets the timeline fragment's mRecyclerView from the fragment_tweet_list view under the given
 * source, and clears it again in unbind; onCreateView calls ButterKnife.bind before it uses that
 * field.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TweetTimelineFragment$$ViewBinder<T extends TweetTimelineFragment> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_tweet_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.fragment_tweet_list, "field 'mRecyclerView'");
    }

    @Override 
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
