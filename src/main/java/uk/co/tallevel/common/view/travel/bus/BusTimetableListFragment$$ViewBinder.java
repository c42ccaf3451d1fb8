/*
 * Binds the progress bar, the map view and the departures list of the bus times page into
 * BusTimetableListFragment. bind finds each view by id in the source, casts it and assigns it, and
 * fails when an id is absent. unbind sets all three fields to null so the fragment drops its view
 * references. onCreateView uses these fields right after binding.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

import uk.co.tallevel.fli.clubapp.R;

public class BusTimetableListFragment$$ViewBinder<T extends BusTimetableListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_bustimes_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.fragment_bustimes_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.fragment_bustimes_map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.fragment_bustimes_map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.fragment_bustimes_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_bustimes_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.mapView = null;
    target.mRecyclerView = null;
  }
}
