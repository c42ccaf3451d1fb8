/*
 * Binds the four TextViews of a departure row into a BusTimetableAdapter.ViewHolder. bind looks up
 * each id in the given view, casts it to the field's type and assigns it, and fails when an id is
 * missing. unbind sets all four fields back to null. The ids are the same ones the RecyclerView
 * row holder uses, since both adapters inflate fragment_bustimes_row.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import uk.co.tallevel.fli.clubapp.R;

public class BusTimetableAdapter$ViewHolder$$ViewBinder<T extends BusTimetableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
