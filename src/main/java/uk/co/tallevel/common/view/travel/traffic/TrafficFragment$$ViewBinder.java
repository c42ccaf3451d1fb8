/*
 * Binds TrafficFragment's map and list views from a layout by id, and clears them again. bind
 * looks each view up as required, so a layout lacking either id fails at bind time, then casts it
 * to the field's type. unbind sets both fields to null so the fragment no longer holds the views.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

import uk.co.tallevel.fli.clubapp.R;

public class TrafficFragment$$ViewBinder<T extends uk.co.tallevel.common.view.travel.traffic.TrafficFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_traffic_map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.fragment_traffic_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.fragment_traffic_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_traffic_list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mapView = null;
    target.mRecyclerView = null;
  }
}
