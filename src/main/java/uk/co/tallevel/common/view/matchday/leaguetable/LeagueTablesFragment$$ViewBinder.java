/*
 * Binds the league tables fragment's RecyclerView field to the view with the matching id in its
 * layout, and clears it on unbind.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class LeagueTablesFragment$$ViewBinder<T extends LeagueTablesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws with the field name if the layout lacks this id or the view is not a RecyclerView.
    view = finder.findRequiredView(source, R.id.fragment_leaguetable_recyclerview, "field 'leagueTableRecyclerView'");
    target.leagueTableRecyclerView = finder.castView(view, R.id.fragment_leaguetable_recyclerview, "field 'leagueTableRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.leagueTableRecyclerView = null;
  }
}
