/*
 * Shows bus departures in a RecyclerView, one row per departure. Each row has the bus number, the
 * destination, the time until the next departure and up to three later times. addAll replaces the
 * whole list and redraws it. onBindViewHolder fills each row through four setters that write every
 * text field, so a reused holder keeps nothing from its earlier departure.
 */
package uk.co.tallevel.common.view.travel.bus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.view.travel.bus.model.BusDeparture;
import uk.co.tallevel.fli.clubapp.R;

public class BusRecyclerAdapter extends RecyclerView.Adapter<BusRecyclerAdapter.BusViewHolder> {

    /**
     * The first departure counts toward this limit, so at most three later times appear in the
     * subsequent-departures text.
     */
    private static final int MAX_DEPARTURES_TO_DISPLAY = 4; // TODO: is this a reasonable number? move into a resource?

    private ArrayList<BusDeparture> mData;
    private Context mContext;

    public BusRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false, so the row takes its layout params from the RecyclerView, but the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_bustimes_row, viewGroup, false);
        return new BusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BusViewHolder busViewHolder, int i) {
        BusDeparture busDeparture = mData.get(i);

        setNumber(busViewHolder, busDeparture);
        setDestination(busViewHolder, busDeparture);
        setDepartureTime(busViewHolder, busDeparture);
        setSubsequentDepartureTimes(busViewHolder, busDeparture);
    }

    private void setNumber(BusViewHolder viewHolder, BusDeparture departure) {
        viewHolder.number.setText(departure.getBusNumber());
    }

    private void setDestination(BusViewHolder viewHolder, BusDeparture departure) {
        viewHolder.destination.setText(departure.getDestination());
    }

    /**
     * Shows only the first entry; zero or less reads "due". An empty list clears the eta text, so
     * a reused row shows no other departure's time.
     */
    private void setDepartureTime(BusViewHolder viewHolder, BusDeparture departure) {
        List<Long> numbersOfMinutes = departure.getNumbersOfMinutesUntilDepartures();
        if (numbersOfMinutes.size() > 0) {
            Long numberOfMinutes = numbersOfMinutes.get(0);
            viewHolder.eta.setText(numberOfMinutes > 0 ? numberOfMinutes + " min" : // TODO: use a resource strings
                    "due");
        } else {
            viewHolder.eta.setText("");
        }
    }

    private void setSubsequentDepartureTimes(BusViewHolder viewHolder, BusDeparture departure) {
        List<Long> numbersOfMinutes = departure.getNumbersOfMinutesUntilDepartures();
        String outputFormat = "";

        // Needs two or more entries, because index 0 is shown by setDepartureTime; with zero or
        // one entry the text is set to empty. Example: [2, 0, 12, 25, 40] gives maxDepartures 4,
        // so the loop visits indexes 1 to 3 and builds "and in due, 12, 25, ". Trimming that gives
        // "and in due, 12, 25 min".
        if (numbersOfMinutes.size() > 1) {
            outputFormat += "and in ";

            final Integer maxDepartures = Math.min(numbersOfMinutes.size(), MAX_DEPARTURES_TO_DISPLAY);
            for (int i = 1; i < maxDepartures; i++) {
                Long numberOfMinutes = numbersOfMinutes.get(i);
                outputFormat += (numberOfMinutes > 0 ? String.valueOf(numberOfMinutes) : "due") + ", ";
            }

            // Drops the trailing ", " left by the last pass. Inside this branch the loop runs at
            // least once, so that separator is always there to remove.
            outputFormat = outputFormat.substring(0, outputFormat.length() - 2) + " min";
        }

        viewHolder.subsequentDepartures.setText(outputFormat);
    }

    /**
     * Replaces rather than appends. The old rows are cleared first, then notifyDataSetChanged
     * redraws every row.
     */
    public void addAll(ArrayList<BusDeparture> data) {
        mData.clear();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class BusViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fragment_bus_number) TextView number;
        @Bind(R.id.fragment_bus_eta) TextView eta;
        @Bind(R.id.fragment_bus_destination) TextView destination;
        @Bind(R.id.fragment_bus_subsequent_departures) TextView subsequentDepartures;

        public BusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
