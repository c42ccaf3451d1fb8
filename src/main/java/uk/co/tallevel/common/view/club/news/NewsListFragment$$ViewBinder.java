/*
 * Binds the fragment's list view: it looks up the required list id in the source, casts it to
 * AutofitRecyclerView and stores it in mRecyclerView, and unbind sets that field back to null.
 */
package uk.co.tallevel.common.view.club.news;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.AutofitRecyclerView;
import uk.co.tallevel.fli.clubapp.R;

public class NewsListFragment$$ViewBinder<T extends NewsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_newslist_list, "field 'mRecyclerView'");
    target.mRecyclerView = (AutofitRecyclerView) finder.castView(view, R.id.fragment_newslist_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
