/*
 * Binds the fragment's wallList field to the RecyclerView found in the source under
 * fragment_walllist_list, and sets the field back to null on unbind.
 */
package uk.co.tallevel.common.view.social.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class WallListFragment$$ViewBinder<T extends WallListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_walllist_list, "field 'wallList'");
    target.wallList = (RecyclerView) finder.castView(view, R.id.fragment_walllist_list, "field 'wallList'");
  }

  @Override
  public void unbind(T target) {
    target.wallList = null;
  }
}
