/*
 * Fills DetailedTrainFragment's list and its three header text views from the inflated
 * fragment_train_detailed layout, and nulls them again on unbind. The fragment calls
 * ButterKnife.bind(this, view) in onCreateView right after inflating, so these fields can be used
 * from that point on.
 */
package uk.co.tallevel.common.view.travel.train;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class DetailedTrainFragment$$ViewBinder<T extends DetailedTrainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id throws from findRequiredView with the quoted field name, so the layout must keep
   * all four ids.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_list, "field 'callingPointList'");
    target.callingPointList = finder.<RecyclerView>castView(view, R.id.fragment_train_detailed_list, "field 'callingPointList'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_departs, "field 'departsTextView'");
    target.departsTextView = finder.<TextView>castView(view, R.id.fragment_train_detailed_departs, "field 'departsTextView'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_title, "field 'titleTextView'");
    target.titleTextView = finder.<TextView>castView(view, R.id.fragment_train_detailed_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_operator, "field 'operatorTextView'");
    target.operatorTextView = finder.<TextView>castView(view, R.id.fragment_train_detailed_operator, "field 'operatorTextView'");
  }

  /**
   * After unbind, the four fields stay null until the next bind.
   */
  @Override public void unbind(T target) {
    target.callingPointList = null;
    target.departsTextView = null;
    target.titleTextView = null;
    target.operatorTextView = null;
  }
}
