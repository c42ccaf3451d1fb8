/*
 * Binds the list fragment's recycler view and its "no matches" panel from the given source by
 * resource id. Unbind nulls both fields again.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class LiveScoresListFragment$$ViewBinder<T extends LiveScoresListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so the inflated layout must contain the list and the empty-state
    // panel.
    view = finder.findRequiredView(source, R.id.fragment_livescores_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.fragment_livescores_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_livescores_no_matches, "field 'noMatchesToday'");
    target.noMatchesToday = (LinearLayout) finder.castView(view, R.id.fragment_livescores_no_matches, "field 'noMatchesToday'");
  }

  /**
   * Drops the view references once the fragment's views are unbound.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.noMatchesToday = null;
  }
}
