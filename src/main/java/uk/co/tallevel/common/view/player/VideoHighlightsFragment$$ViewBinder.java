/*
 * Finds the swipe container and the video list in a source view by resource id, casts each to its
 * widget type and assigns it to the matching fragment field. unbind sets both fields back to null
 * so the fragment stops holding views that are no longer in use.
 */
package uk.co.tallevel.common.view.player;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.AutofitRecyclerView;
import uk.co.tallevel.fli.clubapp.R;

public class VideoHighlightsFragment$$ViewBinder<T extends uk.co.tallevel.common.view.player.VideoHighlightsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field that could not be found, so a failed lookup reports
    // which binding is missing.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.fragment_videolist_list, "field 'videoList'");
    target.videoList = (AutofitRecyclerView) finder.castView(view, R.id.fragment_videolist_list, "field 'videoList'");
  }

  @Override public void unbind(T target) {
    target.swipeLayout = null;
    target.videoList = null;
  }
}
