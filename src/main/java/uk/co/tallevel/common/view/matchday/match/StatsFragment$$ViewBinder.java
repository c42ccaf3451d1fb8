/*
 * Copies the two views that StatsFragment declares, the list and the no-stats text, from the
 * inflated layout into its fields. unbind nulls both fields so the fragment holds no views after
 * teardown.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class StatsFragment$$ViewBinder<T extends StatsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, so fragment_stats must contain both
    // ids.
    view = finder.findRequiredView(source, R.id.fragment_stats_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_stats_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_stats_no_stats, "field 'noStats'");
    target.noStats = finder.castView(view, R.id.fragment_stats_no_stats, "field 'noStats'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.noStats = null;
  }
}
