/*
 * Binds the nine views of a SubscriptionFragment layout to the fragment's fields, and clears them
 * again. bind finds each id in the source through the Finder and casts it to the field's type.
 * unbind nulls the same nine fields. The fields are usable only between these two calls.
 */
package uk.co.tallevel.common.view.settings.account.player;

import android.view.View;

import uk.co.tallevel.fli.clubapp.R;

public class SubscriptionFragment$$ViewBinder<T extends uk.co.tallevel.common.view.settings.account.player.SubscriptionFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Any of the nine ids missing from the source makes findRequiredView fail with the quoted field
   * name, so all of them must exist in the layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sub_status, "field 'status'");
    target.status = finder.castView(view, R.id.sub_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.sub_desc, "field 'description'");
    target.description = finder.castView(view, R.id.sub_desc, "field 'description'");
    view = finder.findRequiredView(source, R.id.sub_exp, "field 'expires'");
    target.expires = finder.castView(view, R.id.sub_exp, "field 'expires'");
    view = finder.findRequiredView(source, R.id.sub_auto, "field 'renew'");
    target.renew = finder.castView(view, R.id.sub_auto, "field 'renew'");
    view = finder.findRequiredView(source, R.id.sub_desc_title, "field 'descTitle'");
    target.descTitle = finder.castView(view, R.id.sub_desc_title, "field 'descTitle'");
    view = finder.findRequiredView(source, R.id.sub_exp_title, "field 'expiresTitle'");
    target.expiresTitle = finder.castView(view, R.id.sub_exp_title, "field 'expiresTitle'");
    view = finder.findRequiredView(source, R.id.sub_auto_title, "field 'renewTitle'");
    target.renewTitle = finder.castView(view, R.id.sub_auto_title, "field 'renewTitle'");
    view = finder.findRequiredView(source, R.id.sub_seperator, "field 'separator'");
    // The separator field is a plain View, so the found view is assigned directly with no castView
    // step.
    target.separator = view;
    view = finder.findRequiredView(source, R.id.sub_btn, "field 'subBtn'");
    target.subBtn = finder.castView(view, R.id.sub_btn, "field 'subBtn'");
  }

  /**
   * Nulling exactly the fields that bind set leaves the fragment with no references to views that
   * have been torn down.
   */
  @Override public void unbind(T target) {
    target.status = null;
    target.description = null;
    target.expires = null;
    target.renew = null;
    target.descTitle = null;
    target.expiresTitle = null;
    target.renewTitle = null;
    target.separator = null;
    target.subBtn = null;
  }
}
