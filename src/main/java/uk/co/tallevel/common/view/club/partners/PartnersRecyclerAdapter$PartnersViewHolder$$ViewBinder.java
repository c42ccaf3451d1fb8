/*
 * Implements ButterKnife's ViewBinder for a partner row holder: bind finds the row layout and its
 * image by id in the source view and stores them on the holder, and unbind clears both.
 */
package uk.co.tallevel.common.view.club.partners;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class PartnersRecyclerAdapter$PartnersViewHolder$$ViewBinder<T extends PartnersRecyclerAdapter.PartnersViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a row layout missing either id fails during binding.
    view = finder.findRequiredView(source, R.id.fragment_partner_row_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.fragment_partner_row_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.fragment_partner_row_image, "field 'image'");
    target.image = finder.castView(view, R.id.fragment_partner_row_image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.image = null;
  }
}
