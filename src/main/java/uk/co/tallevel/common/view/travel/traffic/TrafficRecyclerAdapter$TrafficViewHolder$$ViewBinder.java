/*
 * Binds each view field of a traffic row holder to the view with the matching id under the given
 * source, and clears those fields again. bind finds each view with findRequiredView, passing a
 * field description that names the missing view in the error, then casts it to the field's
 * declared type. unbind sets all eight fields to null so the holder stops referencing the row's
 * views.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.view.View;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class TrafficRecyclerAdapter$TrafficViewHolder$$ViewBinder<T extends TrafficRecyclerAdapter.TrafficViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view_traffic, "field 'card'");
    target.card = finder.castView(view, R.id.card_view_traffic, "field 'card'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_img, "field 'type'");
    target.type = finder.castView(view, R.id.fragment_traffic_img, "field 'type'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_description, "field 'description'");
    target.description = finder.castView(view, R.id.fragment_traffic_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_severity, "field 'severity'");
    // severity is declared as a plain View, so the found view is assigned directly with no cast.
    target.severity = view;
    view = finder.findRequiredView(source, R.id.fragment_traffic_road_closed, "field 'roadClosed'");
    target.roadClosed = finder.castView(view, R.id.fragment_traffic_road_closed, "field 'roadClosed'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_started_value, "field 'started'");
    target.started = finder.castView(view, R.id.fragment_traffic_started_value, "field 'started'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_ends_value, "field 'ends'");
    target.ends = finder.castView(view, R.id.fragment_traffic_ends_value, "field 'ends'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_type, "field 'typeMsg'");
    target.typeMsg = finder.castView(view, R.id.fragment_traffic_type, "field 'typeMsg'");
  }

  /**
   * Meant to follow bind on the same target; after it, reading any of these fields on the holder
   * gives null until it is bound again.
   */
  @Override public void unbind(T target) {
    target.card = null;
    target.type = null;
    target.description = null;
    target.severity = null;
    target.roadClosed = null;
    target.started = null;
    target.ends = null;
    target.typeMsg = null;
  }
}
