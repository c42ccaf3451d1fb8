/*
 * Finds the five views of the tube times screen by id in the given source, casts each to the type
 * of its TubeTimetableFragment field and assigns it. Unbind sets the same five fields back to
 * null.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

@SuppressWarnings("unchecked")
public class TubeTimetableFragment$$ViewBinder<T extends TubeTimetableFragment>
  implements ButterKnife.ViewBinder<T> {

  /**
   * Every view is required, so a layout missing any of these ids makes bind fail rather than leave
   * a field null; the quoted name only labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_tube_lines, "field 'tubeLines'");
    target.tubeLines = finder.castView(view, R.id.fragment_tube_lines, "field 'tubeLines'");

    view = finder.findRequiredView(source, R.id.fragment_tube_list, "field 'arrivalList'");
    target.arrivalList = finder.castView(view, R.id.fragment_tube_list, "field 'arrivalList'");

    view = finder.findRequiredView(source, R.id.fragment_tube_train_msg, "field 'trainMessage'");
    target.trainMessage = finder.castView(view, R.id.fragment_tube_train_msg, "field 'trainMessage'");

    view = finder.findRequiredView(source, R.id.fragment_tube_empty, "field 'layoutEmpty'");
    target.layoutEmpty = finder.castView(view, R.id.fragment_tube_empty, "field 'layoutEmpty'");

    view = finder.findRequiredView(source, R.id.fragment_tube_disruption, "field 'disruptions'");
    target.disruptions = finder.castView(view, R.id.fragment_tube_disruption, "field 'disruptions'");
  }

  /**
   * Clears each reference so the fragment keeps no views after its layout is torn down.
   */
  @Override public void unbind(T target) {
    target.tubeLines = null;
    target.arrivalList = null;
    target.trainMessage = null;
    target.layoutEmpty = null;
    target.disruptions = null;
  }
}
