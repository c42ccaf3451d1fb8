/*
 * Connects the swipe container and the video list of YouTubeVideosFragment to its fields by id.
 * Binding fails if either id is missing from the view. unbind sets both fields to null so the
 * fragment no longer holds its views.
 */
package uk.co.tallevel.common.view.player.youtube;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class YouTubeVideosFragment$$ViewBinder<T extends YouTubeVideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.fragment_videolist_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fragment_videolist_list, "field 'recyclerView'");
  }

  /**
   * After this, onEvent would hit a null swipeLayout if an event arrived.
   */
  @Override public void unbind(final T target) {
    target.swipeLayout = null;
    target.recyclerView = null;
  }
}
