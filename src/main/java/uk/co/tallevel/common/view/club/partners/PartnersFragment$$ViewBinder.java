/*
 * Implements ButterKnife's ViewBinder for PartnersFragment: bind looks up the partner list view in
 * the source and assigns it to mRecyclerView, and unbind clears that reference.
 */
package uk.co.tallevel.common.view.club.partners;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class PartnersFragment$$ViewBinder<T extends PartnersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so a
    // missing list view is reported at bind time.
    view = finder.findRequiredView(source, R.id.fragment_partner_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_partner_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
