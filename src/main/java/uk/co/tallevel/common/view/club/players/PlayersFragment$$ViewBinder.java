/*
 * Looks up the RecyclerView with id fragment_playergrid_grid in the given source and stores it in
 * the fragment's mRecyclerView, and unbind clears that field again; the lookup is required, so the
 * layout must contain that id.
 */
package uk.co.tallevel.common.view.club.players;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class PlayersFragment$$ViewBinder<T extends PlayersFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_playergrid_grid, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.fragment_playergrid_grid, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(final T target) {
    target.mRecyclerView = null;
  }
}
