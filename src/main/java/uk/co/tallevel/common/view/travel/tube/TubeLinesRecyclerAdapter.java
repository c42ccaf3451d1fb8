/*
 * Shows tube lines as coloured tiles; tapping one filters both the tiles and the arrivals list to
 * that line, and tapping the lone tile left shows them all again. Like the arrivals adapter, it
 * keeps the shown tiles in mData, the full list in mBackupData while filtered, and the chosen line
 * id in selected, or NO_SELECTION. Filter changes reach the arrivals through the
 * TubeSectionedRecyclerViewAdapter on arrivalList, and the tile grid switches between one and two
 * columns.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.view.travel.tube.model.TubeArrival;
import uk.co.tallevel.common.view.travel.tube.model.TubeLine;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.fli.clubapp.R;

public class TubeLinesRecyclerAdapter extends RecyclerView.Adapter<TubeLinesRecyclerAdapter.TubeLinesViewHolder> {

    /**
     * Value of selected while every line is shown; getSelected exposes it to callers.
     */
    public static final String NO_SELECTION = "no_selection";
    private final Context mContext;
    private List<TubeSectionedRecyclerViewAdapter.Section> sections;
    private RecyclerView arrivalList;
    private RecyclerView tubeLines;
    private TubeSectionedRecyclerViewAdapter tubeSectionedRecyclerViewAdapter;
    private List<TubeLine> mSelectedData;
    private List<TubeLine> mBackupData;
    private String selected;

    //data array
    private List<TubeLine> mData;

    public TubeLinesRecyclerAdapter(Context context, RecyclerView recyclerView, List<TubeSectionedRecyclerViewAdapter.Section> sections, RecyclerView tubeLines) {
        mContext = context;
        this.arrivalList = recyclerView;
        this.tubeLines = tubeLines;
        this.sections = sections;
        this.mSelectedData = new ArrayList<>();
        this.mBackupData = new ArrayList<>();
        this.selected = NO_SELECTION;
        this.mData = new ArrayList<>();
    }

    @Override
    public TubeLinesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_tube_line_row, parent, false);
        // Fetched here, before any tile exists to be tapped, so the click handler and showAll can
        // reach the arrivals. The field stays null until then.
        tubeSectionedRecyclerViewAdapter = (TubeSectionedRecyclerViewAdapter) arrivalList.getAdapter();
        return new TubeLinesViewHolder(v, new TubeLinesViewHolder.TubeListClickListener() {
            @Override
            public void onSelected(View v, int pos) {
                // With more than one tile shown, a tap selects that line; with exactly one shown,
                // that tile is the chosen line, so the tap restores every line. Example: with six
                // tiles, tapping position 2 sets selected to that line's id, leaves six in
                // mBackupData and one in mData, filters the arrivals to it and switches to a
                // one-column grid.
                if (getItemCount() != 1) {
                    selected = mData.get(pos).getId();
                    mBackupData = mData;
                    mSelectedData.clear();
                    for (TubeLine tubeData : mData) {
                        if (tubeData.getId().equals(selected)) mSelectedData.add(tubeData);
                    }
                    mData = mSelectedData;
                    notifyDataSetChanged();
                    // Filters the arrivals to the same line id and rebuilds the arrivals' sections
                    // from the copy that comes back.
                    ArrayList<TubeArrival> arrivals = tubeSectionedRecyclerViewAdapter.getAdapter().showSelected(selected);
                    tubeSectionedRecyclerViewAdapter.setSections(TubeTimetableFragment
                            .generateSections(arrivals, sections));
                    tubeLines.setLayoutManager(new GridLayoutManager(mContext, 1));
                } else {
                    showAll();
                    // Uses two columns when more than one line is back on screen and one
                    // otherwise, as when showAll found no backup to restore.
                    if (getItemCount() > 1) {
                        tubeLines.setLayoutManager(new GridLayoutManager(mContext, 2));
                    } else {
                        tubeLines.setLayoutManager(new GridLayoutManager(mContext, 1));
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(TubeLinesViewHolder holder, int position) {
        // set view's color, name and status
        holder.lineLayout.setBackgroundColor(Color.parseColor((mData.get(position).getBackgroundColor())));
        holder.lineName.setText(mData.get(position).getName());
        holder.lineName.setTextColor(Color.parseColor((mData.get(position).getTextColor())));
        holder.lineStatus.setText(mData.get(position).getStatus());
        holder.lineStatus.setTextColor(Color.parseColor(mData.get(position).getBackgroundColor()));

        // A lone tile shows the right-hand strip in the line's text colour; otherwise the strip is
        // hidden.
        if (getItemCount() == 1) {
            holder.lineLayoutRight.setVisibility(View.VISIBLE);
            holder.lineLayoutRight.setBackgroundColor(Color.parseColor(mData.get(position).getTextColor()));
        } else {
            holder.lineLayoutRight.setVisibility(View.GONE);
            holder.lineLayoutRight.setBackgroundColor(Color.parseColor((mData.get(position).getBackgroundColor())));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /*
    * Helper methods
    */

    public void addAll(ArrayList<TubeLine> data) {
        // Unfiltered, the new lines replace the shown list. Filtered, they only replace the
        // backup, so the single chosen tile stays until showAll brings back the new list.
        if (selected.equals(NO_SELECTION)) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        } else {
            mBackupData.clear();
            mBackupData.addAll(data);
        }
    }

    public void showAll() {
        // Does nothing while the backup is empty, as it is until a tile has been tapped, and
        // leaves selected unchanged in that case.
        if (!mBackupData.isEmpty()) {
            this.selected = NO_SELECTION;
            mData = mBackupData;
            notifyDataSetChanged();
            // Clears the arrivals filter as well and rebuilds the arrivals' sections from the full
            // list.
            ArrayList<TubeArrival> list = tubeSectionedRecyclerViewAdapter.getAdapter().showAll();
            tubeSectionedRecyclerViewAdapter.setSections(TubeTimetableFragment.generateSections(list, sections));
        }
    }

    public String getSelected() {
        return selected;
    }

    /*
    * Inner view holder class
    */

    public static class TubeLinesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.fragment_tube_line_name) TextView lineName;
        @Bind(R.id.fragment_tube_line_status) TextView lineStatus;
        @Bind(R.id.fragment_tube_line_layout) LinearLayout lineLayout;
        @Bind(R.id.fragment_tube_line_layout_right) RelativeLayout lineLayoutRight;

        public TubeListClickListener mTubeListClickListener;

        public TubeLinesViewHolder(View v, TubeListClickListener clickListener) {
            super(v);
            ButterKnife.bind(this, itemView);
            mTubeListClickListener = clickListener;
            // Only the lineLayout tile is made clickable, and onClick checks for a LinearLayout,
            // which that tile is.
            lineLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v instanceof LinearLayout)
                mTubeListClickListener.onSelected(v, getLayoutPosition());
        }

        public interface TubeListClickListener {
            void onSelected(View v, int pos);
        }
    }
}
