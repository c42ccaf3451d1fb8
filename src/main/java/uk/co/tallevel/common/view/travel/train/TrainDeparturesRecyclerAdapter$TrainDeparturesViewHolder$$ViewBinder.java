/*
 * Connects each departure card's views to the six fields of
 * TrainDeparturesRecyclerAdapter.TrainDeparturesViewHolder, and nulls them on unbind.
 * ButterKnife.bind in the holder's constructor runs bind before the constructor attaches its click
 * listener to card, so card is set by then.
 */
package uk.co.tallevel.common.view.travel.train;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TrainDeparturesRecyclerAdapter$TrainDeparturesViewHolder$$ViewBinder<T extends TrainDeparturesRecyclerAdapter.TrainDeparturesViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in fragment_train_row; a missing one throws with the quoted field name.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_train_card, "field 'card'");
    target.card = finder.<CardView>castView(view, R.id.fragment_train_card, "field 'card'");
    view = finder.findRequiredView(source, R.id.fragment_train_platform, "field 'platform'");
    target.platform = finder.<TextView>castView(view, R.id.fragment_train_platform, "field 'platform'");
    view = finder.findRequiredView(source, R.id.fragment_train_eta, "field 'eta'");
    target.eta = finder.<TextView>castView(view, R.id.fragment_train_eta, "field 'eta'");
    view = finder.findRequiredView(source, R.id.fragment_train_status, "field 'status'");
    target.status = finder.<TextView>castView(view, R.id.fragment_train_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.fragment_train_line1, "field 'line1'");
    // line1 and line2 stay plain Views; the adapter only sets their background colours.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.fragment_train_line2, "field 'line2'");
    target.line2 = view;
  }

  /**
   * Clears the same six fields that bind set.
   */
  @Override public void unbind(T target) {
    target.card = null;
    target.platform = null;
    target.eta = null;
    target.status = null;
    target.line1 = null;
    target.line2 = null;
  }
}
