/*
 * Finds the empty-state text and icon views in the source by their layout ids and assigns them to
 * the holder's fields. findRequiredView fails when an id is absent, and the quoted field name
 * labels that error. unbind sets both fields back to null, so the holder no longer refers to the
 * row's views.
 */
package uk.co.tallevel.common.view.club.matches;

import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("all")
public class MatchesRecyclerAdapter$EmptyViewHolder$$ViewBinder<T extends MatchesRecyclerAdapter.EmptyViewHolder>implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder,final T target,Object source){
    View view;
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.recycleradapter_empty_text,"field 'emptyText'");
    target.emptyText = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.recycleradapter_empty_text,"field 'emptyText'");
    view = finder.findRequiredView(source,uk.co.tallevel.fli.clubapp.R.id.recycleradapter_empty_icon,"field 'emptyIcon'");
    target.emptyIcon = finder.castView(view,uk.co.tallevel.fli.clubapp.R.id.recycleradapter_empty_icon,"field 'emptyIcon'");
  }
  @Override
  public void unbind(final T target){
    target.emptyText = null;
    target.emptyIcon = null;
  }
}
