/*
 * Fills an AdapterView list of bus departures through ArrayAdapter, drawing each row the same way
 * as BusRecyclerAdapter: bus number, destination, first departure time and up to three later
 * times. getView reuses a row when one is passed in and finds its ViewHolder in the view's tag.
 * Otherwise it inflates a new row and stores a holder there. The four setters then write every
 * field, so nothing carries over from the row's previous item.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.view.travel.bus.model.BusDeparture;
import uk.co.tallevel.fli.clubapp.R;

/**
 * An adapter for Bus Timetable fragment list
 */

public class BusTimetableAdapter extends ArrayAdapter<BusDeparture> {

    private static final int MAX_DEPARTURES_TO_DISPLAY = 4; // TODO: is this a reasonable number? move into a resource?

    public BusTimetableAdapter(Context context, ArrayList<BusDeparture> busDepartures) {
        // The resource id is 0 because getView inflates its own row layout instead of letting
        // ArrayAdapter create the views.
        super(context, 0, busDepartures);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BusDeparture busDeparture = getItem(position);

        BusTimetableAdapter.ViewHolder viewHolder;

        // If we don't have a view to populate, create a new one, else set the existing view
        if (convertView != null) {
            // A reused view must come from the else branch below, which is the only place in this
            // class that sets the tag.
            viewHolder = (BusTimetableAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bustimes_row, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        setNumber(viewHolder, busDeparture);
        setDestination(viewHolder, busDeparture);
        setDepartureTime(viewHolder, busDeparture);
        setSubsequentDepartureTimes(viewHolder, busDeparture);
        return convertView;
    }

    private void setNumber(ViewHolder viewHolder, BusDeparture departure) {
        viewHolder.number.setText(departure.getBusNumber());
    }

    private void setDestination(ViewHolder viewHolder, BusDeparture departure) {
        viewHolder.destination.setText(departure.getDestination());
    }

    /**
     * Only the first entry is shown; zero or less reads "due". With an empty list the eta text is
     * cleared, so a recycled row does not keep its old value.
     */
    private void setDepartureTime(ViewHolder viewHolder, BusDeparture departure) {
        List<Long> numbersOfMinutes = departure.getNumbersOfMinutesUntilDepartures();
        if (numbersOfMinutes.size() > 0) {
            Long numberOfMinutes = numbersOfMinutes.get(0);
            viewHolder.eta.setText(numberOfMinutes > 0 ? numberOfMinutes + " min" : // TODO: use a resource strings
                    "due");
        } else {
            viewHolder.eta.setText("");
        }
    }

    private void setSubsequentDepartureTimes(ViewHolder viewHolder, BusDeparture departure) {
        List<Long> numbersOfMinutes = departure.getNumbersOfMinutesUntilDepartures();
        String outputFormat = "";

        // Follows the same rule as the RecyclerView adapter: index 0 belongs to the eta field, so
        // later times start at index 1 and stop before MAX_DEPARTURES_TO_DISPLAY. With [5, 9] the
        // loop runs once and gives "and in 9, ", which is trimmed to "and in 9 min". With [5] the
        // text stays empty.
        if (numbersOfMinutes.size() > 1) {
            outputFormat += "and in ";

            final Integer maxDepartures = Math.min(numbersOfMinutes.size(), MAX_DEPARTURES_TO_DISPLAY);
            for (int i = 1; i < maxDepartures; i++) {
                Long numberOfMinutes = numbersOfMinutes.get(i);
                outputFormat += (numberOfMinutes > 0 ? String.valueOf(numberOfMinutes) : "due") + ", ";
            }

            // Removes the final ", ". The loop has run at least once here, because the list has
            // two or more entries.
            outputFormat = outputFormat.substring(0, outputFormat.length() - 2) + " min";
        }

        viewHolder.subsequentDepartures.setText(outputFormat);
    }

    static class ViewHolder {
        @Bind(R.id.fragment_bus_number) TextView number;
        @Bind(R.id.fragment_bus_eta) TextView eta;
        @Bind(R.id.fragment_bus_destination) TextView destination;
        @Bind(R.id.fragment_bus_subsequent_departures) TextView subsequentDepartures;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
