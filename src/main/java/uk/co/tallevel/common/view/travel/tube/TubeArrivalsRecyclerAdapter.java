/*
 * Lists tube arrivals and filters them to one line on request. mData is the list on screen;
 * showSelected keeps every arrival in mBackupData and points mData at the matches, showAll points
 * it back, and selected holds the line id in use or "none". addAll accepts new data in either
 * state, and every change switches between the list and the empty layout.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.view.travel.tube.model.TubeArrival;
import uk.co.tallevel.common.view.travel.tube.model.TubeLine;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.fli.clubapp.R;

public class TubeArrivalsRecyclerAdapter extends RecyclerView.Adapter<TubeArrivalsRecyclerAdapter.TubeArrivalsViewHolder> {

    private final Context mContext;
    private List<TubeSectionedRecyclerViewAdapter.Section> sections;
    private RecyclerView arrivalList;
    /**
     * Reused by every filter: it is cleared, refilled with the matches, then made the shown list.
     */
    private List<TubeArrival> mSelectedData;
    /**
     * While a filter is on, this holds every arrival; showAll and the next showSelected restore
     * mData from it.
     */
    private List<TubeArrival> mBackupData;
    private String selected;
    private LinearLayout layoutEmpty;
    //data array
    private List<TubeArrival> mData;
    private List<TubeLine> mLineData;

    public TubeArrivalsRecyclerAdapter(Context context, RecyclerView recyclerView, List<TubeSectionedRecyclerViewAdapter.Section> sections, LinearLayout layoutEmpty) {
        mContext = context;
        this.arrivalList = recyclerView;
        this.sections = sections;
        this.mSelectedData = new ArrayList<>();
        this.mBackupData = new ArrayList<>();
        this.selected = "none";
        this.mData = new ArrayList<>();
        this.mLineData = new ArrayList<>();
        this.layoutEmpty = layoutEmpty;
    }

    @Override
    public TubeArrivalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_tube_row, parent, false);
        return new TubeArrivalsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TubeArrivalsViewHolder holder, int position) {
        holder.towards.setText(mData.get(position).getTowards());
        holder.eta.setText(DateConversionFunctions.tubeFriendlyDate(mData.get(position).getTimeToStation()));
        holder.position.setText(mData.get(position).getCurrentLocation());
        // The colour comes from the TubeLine data given to the last addAll, and an arrival whose
        // line id matches none of them is drawn black.
        holder.line.setBackgroundColor(getLineColour(mData.get(position).getLineId()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /*
    * Helper methods
    */

    public boolean addAll(ArrayList<TubeArrival> incomingData, ArrayList<TubeLine> incomingLines) {
        mLineData.clear();
        mLineData = incomingLines;
        // Unfiltered, the arrivals replace the shown list and false is returned. Filtered, they
        // become the full list, the current filter is applied again through the sectioned adapter
        // on arrivalList, its sections are rebuilt, and true is returned.
        if (selected.equals("none")) {
            mData.clear();
            mData.addAll(incomingData);
            notifyDataSetChanged();
            hideShowList(mData);
            return false;
        } else {
            mBackupData.clear();
            mBackupData.addAll(incomingData);
            mData = mBackupData;
            TubeSectionedRecyclerViewAdapter adapter = (TubeSectionedRecyclerViewAdapter) arrivalList.getAdapter();
            adapter.setSections(TubeTimetableFragment
                    .generateSections(adapter.getAdapter().showSelected(selected), sections));
            return true;
        }
    }

    /**
     * Returns a copy of the matches, so later refills of mSelectedData leave the caller's list
     * alone. Example: with arrivals on lines a, a, b, showSelected("b") keeps three in mBackupData
     * and shows one; a later showSelected("c") restores the three, matches none and shows the
     * empty layout.
     */
    public ArrayList<TubeArrival> showSelected(String selected) {
        // A line already filtered is undone first, so the new filter reads every arrival.
        if (!this.selected.equals("none")) mData = mBackupData;
        this.selected = selected;
        // This must follow the restore above, so the backup holds the full list and not an earlier
        // filter's result.
        mBackupData = mData;
        mSelectedData.clear();
        for (TubeArrival tubeArrivalData : mData) {
            if (tubeArrivalData.getLineId().equals(selected)) mSelectedData.add(tubeArrivalData);
        }
        mData = mSelectedData;
        notifyDataSetChanged();
        hideShowList(mData);
        return new ArrayList<>(mData);
    }

    /**
     * Undoes the filter by pointing mData back at the full list kept by showSelected, and returns
     * a copy of it.
     */
    public ArrayList<TubeArrival> showAll() {
        selected = "none";
        mData = mBackupData;
        notifyDataSetChanged();
        hideShowList(mData);
        return new ArrayList<>(mData);
    }

    /**
     * Shows exactly one of the two views, chosen by whether data is empty.
     */
    private void hideShowList(List<TubeArrival> data) {
        if (data.size() == 0) {
            arrivalList.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            arrivalList.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    private int getLineColour(String lineId) {
        for (TubeLine line : mLineData) {
            if (line.getId().equals(lineId)) return Color.parseColor(line.getBackgroundColor());
        }
        return Color.BLACK;
    }

    /*
    * Inner view holder class
    */

    public static class TubeArrivalsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_tube_towards) TextView towards;
        @Bind(R.id.fragment_tube_eta) TextView eta;
        @Bind(R.id.fragment_tube_position) TextView position;
        @Bind(R.id.fragment_tube_line) View line;
        @Bind(R.id.fragment_tube_layout_position) LinearLayout layoutPosition;

        public TubeArrivalsViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }
    }
}
