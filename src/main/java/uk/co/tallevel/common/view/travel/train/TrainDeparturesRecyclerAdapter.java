/*
 * Shows a list of TrainDeparture cards, each with platform, time, lateness and two operator colour
 * stripes, and opens DetailedTrainFragment for the card that is tapped. addAll replaces the whole
 * list and shows or hides the empty-state layout. Clicks come back through TrainListClickListener,
 * which maps the tapped position through the TubeSectionedRecyclerViewAdapter given to
 * setSectionedAdapter. That adapter must be set before any card is tapped, and the Context must be
 * an AbstractAppContainerActivity.
 */
package uk.co.tallevel.common.view.travel.train;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.travel.train.model.TrainDeparture;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.fli.clubapp.R;

public class TrainDeparturesRecyclerAdapter extends RecyclerView.Adapter<TrainDeparturesRecyclerAdapter.TrainDeparturesViewHolder> {

    /**
     * Listens on its card only; onClick passes the layout position to the listener given to the
     * constructor.
     */
    public static class TrainDeparturesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.fragment_train_card)
        CardView card;

        @Bind(R.id.fragment_train_platform)
        TextView platform;

        @Bind(R.id.fragment_train_eta)
        TextView eta;

        @Bind(R.id.fragment_train_status)
        TextView status;

        @Bind(R.id.fragment_train_line1)
        View line1;

        @Bind(R.id.fragment_train_line2)
        View line2;

        public TrainListClickListener mTrainListClickListener;

        public interface TrainListClickListener {
            void onSelected(View view, int i);
        }

        /**
         *  Creates a ViewHolder from the passed view. The view must be the top level view of the
         *  layout.
         *
         * @param view The top level view.
         */
        public TrainDeparturesViewHolder(View view, TrainListClickListener mTrainListClickListener){
            super(view);
            ButterKnife.bind(this, itemView);

            this.mTrainListClickListener = mTrainListClickListener;
            card.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v instanceof CardView) {
                // getLayoutPosition is the position as drawn in the sectioned list, so the
                // listener converts it before indexing mData.
                mTrainListClickListener.onSelected(v, getLayoutPosition());
            }
        }
    }

    private final Context mContext;
    private List<TrainDeparture> mData;
    /**
     * Used only to turn a tapped, sectioned position back into an index into mData.
     */
    private TubeSectionedRecyclerViewAdapter mSectionedAdapter;
    /**
     * Shown while the list is empty and hidden otherwise, by hideShowList.
     */
    private LinearLayout layoutEmpty;

    public TrainDeparturesRecyclerAdapter(Context mContext, LinearLayout mLayoutEmpty) {

        this.mContext = mContext;
        mData = new ArrayList<>();
        layoutEmpty = mLayoutEmpty;

    }

    @Override
    public TrainDeparturesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.fragment_train_row, viewGroup, false);

        // Each holder gets its own listener, which reads mData at click time, so it sees the list
        // as it was after the latest addAll.
        TrainDeparturesViewHolder viewHolder = new TrainDeparturesViewHolder(layout, new TrainDeparturesViewHolder.TrainListClickListener() {
            @Override
            public void onSelected(View view, int i) {
                Bundle bundle = new Bundle();

                // The departure is stored under the key DetailedTrainFragment reads in onCreate.
                bundle.putSerializable(DetailedTrainFragment.TRAIN_DEPARTURE_BUNDLE_KEY,
                        mData.get(mSectionedAdapter.sectionedPositionToPosition(i)));

                ((AbstractAppContainerActivity)mContext).switchToSubView(DetailedTrainFragment.class, bundle);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TrainDeparturesViewHolder viewHolder, int position) {

        TrainDeparture trainDeparture = mData.get(position);

        // A null platform shows "Platform  N/A"; both texts keep the double space after Platform.
        if (trainDeparture.getPlatform() != null) {
            viewHolder.platform.setText("Platform  " + trainDeparture.getPlatform());
        }
        else{
            viewHolder.platform.setText("Platform  N/A");
        }

        viewHolder.eta.setText(trainDeparture.getTime());

        // A numeric status means minutes late: "3" shows "3 mins late" with the time in red. Any
        // other status, or null, fails to parse and is shown as it is, with the time in black.
        // Both branches set the colour, so a recycled red row goes back to black.
        try{
            int minutes = Integer.parseInt(trainDeparture.getStatus());
            viewHolder.status.setText(minutes + " min" + (minutes == 1 ? "" : "s") + " late");
            viewHolder.eta.setTextColor(Color.RED);
        } catch (Exception e){
            viewHolder.status.setText(trainDeparture.getStatus());
            viewHolder.eta.setTextColor(Color.BLACK);
        }

        // getOperatorColours must hold at least two colour strings that Color.parseColor accepts,
        // such as "#RRGGBB"; otherwise binding throws.
        viewHolder.line1.setBackgroundColor(Color.parseColor(trainDeparture.getOperatorColours()[0]));
        viewHolder.line2.setBackgroundColor(Color.parseColor(trainDeparture.getOperatorColours()[1]));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces rather than appends: the old rows are cleared first, then the empty layout is
     * updated and the RecyclerView is redrawn.
     */
    public void addAll(ArrayList<TrainDeparture> trainDepartures) {
        mData.clear();
        mData.addAll(trainDepartures);

        hideShowList(trainDepartures);

        notifyDataSetChanged();
    }

    private void hideShowList(List<TrainDeparture> mTrainList){
        // Decided from the list passed in, which after addAll holds the same items as mData.
        if(mTrainList.size() == 0){
            layoutEmpty.setVisibility(View.VISIBLE);
        }
        else{
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before a card can be clicked, since the click listener dereferences this
     * adapter.
     */
    public void setSectionedAdapter(TubeSectionedRecyclerViewAdapter mSectionedAdapter) {
        this.mSectionedAdapter = mSectionedAdapter;
    }
}
