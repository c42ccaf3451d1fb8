/*
 * Connects each calling-point row's child views to the matching fields of
 * CallingPointsRecyclerAdapter.CallingPointsViewHolder, and releases them again. ButterKnife.bind
 * in the holder's constructor runs bind, which looks up ten ids inside the row's item view. unbind
 * sets the same ten fields back to null, so the holder can't draw a row after it.
 */
package uk.co.tallevel.common.view.travel.train;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class CallingPointsRecyclerAdapter$CallingPointsViewHolder$$ViewBinder<T extends CallingPointsRecyclerAdapter.CallingPointsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView looks the id up under source, the row's item view, and throws with the
   * quoted field name when the id is absent. Every id here must therefore stay in
   * fragment_train_detailed_row. castView then checks the view's type against the field it is
   * assigned to.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_layout, "field 'layout'");
    target.layout = finder.<LinearLayout>castView(view, R.id.fragment_train_detailed_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_time, "field 'time'");
    target.time = finder.<TextView>castView(view, R.id.fragment_train_detailed_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_station, "field 'station'");
    target.station = finder.<TextView>castView(view, R.id.fragment_train_detailed_station, "field 'station'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_eta, "field 'eta'");
    target.eta = finder.<TextView>castView(view, R.id.fragment_train_detailed_eta, "field 'eta'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_status, "field 'status'");
    target.status = finder.<TextView>castView(view, R.id.fragment_train_detailed_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_line_vertical, "field 'lineVertical'");
    // The five line views are kept as plain Views, so no cast is needed; the adapter only changes
    // their colour and visibility.
    target.lineVertical = view;
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_line_horizontal, "field 'lineHorizontal'");
    target.lineHorizontal = view;
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_line_start, "field 'lineStart'");
    target.lineStart = view;
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_line_end, "field 'lineEnd'");
    target.lineEnd = view;
    view = finder.findRequiredView(source, R.id.fragment_train_detailed_line_train, "field 'lineTrain'");
    target.lineTrain = view;
  }

  /**
   * Clears exactly the fields bind filled, dropping the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.time = null;
    target.station = null;
    target.eta = null;
    target.status = null;
    target.lineVertical = null;
    target.lineHorizontal = null;
    target.lineStart = null;
    target.lineEnd = null;
    target.lineTrain = null;
  }
}
