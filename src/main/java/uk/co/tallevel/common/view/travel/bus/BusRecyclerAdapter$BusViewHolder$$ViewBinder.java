/*
 * Binds the four TextViews of one departure row into a BusViewHolder. bind finds each view by id
 * in the row view, casts it and stores it on the holder, and fails if any id is missing from the
 * layout. unbind sets the same four fields back to null. The row is the fragment_bustimes_row
 * layout that BusRecyclerAdapter inflates before building the holder.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class BusRecyclerAdapter$BusViewHolder$$ViewBinder<T extends BusRecyclerAdapter.BusViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_bus_number, "field 'number'");
    target.number = finder.castView(view, R.id.fragment_bus_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.fragment_bus_eta, "field 'eta'");
    target.eta = finder.castView(view, R.id.fragment_bus_eta, "field 'eta'");
    view = finder.findRequiredView(source, R.id.fragment_bus_destination, "field 'destination'");
    target.destination = finder.castView(view, R.id.fragment_bus_destination, "field 'destination'");
    view = finder.findRequiredView(source, R.id.fragment_bus_subsequent_departures, "field 'subsequentDepartures'");
    target.subsequentDepartures = finder.castView(view, R.id.fragment_bus_subsequent_departures, "field 'subsequentDepartures'");
  }

  @Override public void unbind(T target) {
    target.number = null;
    target.eta = null;
    target.destination = null;
    target.subsequentDepartures = null;
  }
}
