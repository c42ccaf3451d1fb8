/*
 * Fills a RecyclerView with one row per stop of a single TrainDeparture: its origins list, then a
 * row built for the station being viewed, then its destinations list. The constructor builds that
 * list once through addAll. onBindViewHolder then fills each row, using getMinutes to turn two
 * HH:mm times into early/late text. Rows whose stop has a status are drawn grey with the word
 * Departed. trainPos, kept across binds, remembers which row without a status shows the train
 * marker.
 */
package uk.co.tallevel.common.view.travel.train;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.tallevel.common.view.travel.train.model.CallingPoint;
import uk.co.tallevel.common.view.travel.train.model.TrainDeparture;
import uk.co.tallevel.fli.clubapp.R;

public class CallingPointsRecyclerAdapter extends RecyclerView.Adapter<CallingPointsRecyclerAdapter.CallingPointsViewHolder> {

    /**
     * Holds the ten views of one fragment_train_detailed_row. ButterKnife fills them in the
     * constructor and throws if an id is missing, so they are all set once construction returns.
     */
    public static class CallingPointsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fragment_train_detailed_layout)
        LinearLayout layout;

        @Bind(R.id.fragment_train_detailed_time)
        TextView time;

        @Bind(R.id.fragment_train_detailed_station)
        TextView station;

        @Bind(R.id.fragment_train_detailed_eta)
        TextView eta;

        @Bind(R.id.fragment_train_detailed_status)
        TextView status;

        @Bind(R.id.fragment_train_detailed_line_vertical)
        View lineVertical;

        @Bind(R.id.fragment_train_detailed_line_horizontal)
        View lineHorizontal;

        @Bind(R.id.fragment_train_detailed_line_start)
        View lineStart;

        @Bind(R.id.fragment_train_detailed_line_end)
        View lineEnd;

        @Bind(R.id.fragment_train_detailed_line_train)
        View lineTrain;

        /**
         *  Creates a ViewHolder from the passed view. The view must be the top level view of the
         *  layout.
         *
         * @param view The top level view.
         */
        public CallingPointsViewHolder(View view){
            super(view);
            // Binding to itemView looks the ids up inside this row only, not in the rest of the
            // screen.
            ButterKnife.bind(this, itemView);
        }
    }

    private final Context mContext;
    private List<CallingPoint> mData;
    /**
     * Position of the row that carries the train marker, or -1 until a bind meets the first row
     * without a status. It lives as long as the adapter, and clear does not reset it.
     */
    private int trainPos;
    private TrainDeparture trainDeparture;

    public CallingPointsRecyclerAdapter(Context mContext, TrainDeparture mTrainDeparture) {

        this.mContext = mContext;
        this.trainDeparture = mTrainDeparture;
        mData = new ArrayList<>();
        trainPos = -1;

        // addAll is private, so the rows come only from the departure passed here.
        addAll(trainDeparture);
    }

    @Override
    public CallingPointsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.fragment_train_detailed_row, viewGroup, false);

        return new CallingPointsViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(CallingPointsViewHolder viewHolder, int position) {

        CallingPoint callingPoint = mData.get(position);

        viewHolder.time.setText(callingPoint.getDeparts());
        viewHolder.station.setText(callingPoint.getStation());

        //If is current station
        if(callingPoint.getStation().equals(trainDeparture.getThisStation())){
            viewHolder.layout.setBackgroundColor(Color.parseColor("#FEFFE0"));
        }
        else{
            viewHolder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.white_f5));
        }

        // A non-null status marks a stop the train has already left. The eta view reads Departed,
        // and the status view ends up showing getMinutes' text comparing the status time with
        // departs. The marker is hidden and all four line pieces turn light grey.
        if(callingPoint.getStatus() != null){
            viewHolder.eta.setText("Departed");
            viewHolder.status.setText(callingPoint.getStatus());
            viewHolder.status.setVisibility(View.VISIBLE);

            viewHolder.lineTrain.setVisibility(View.GONE);
            viewHolder.status.setText(getMinutes(callingPoint));

            viewHolder.lineHorizontal.setBackgroundColor(Color.LTGRAY);
            viewHolder.lineVertical.setBackgroundColor(Color.LTGRAY);
            viewHolder.lineStart.setBackgroundColor(Color.LTGRAY);
            viewHolder.lineEnd.setBackgroundColor(Color.LTGRAY);
        }
        else{
            // For a stop still ahead, the eta view shows the gap between eta and departs, and the
            // status view is hidden.
            viewHolder.eta.setText(getMinutes(callingPoint));
            viewHolder.status.setVisibility(View.GONE);

            //Sets the line until it stops at the end of line
            if (trainPos == -1){
                viewHolder.lineTrain.setVisibility(View.VISIBLE);
                // Recording the position means later binds of this same row, after scrolling, show
                // the marker again, while any other row without a status hides it. Example: rows 0
                // to 2 have statuses and row 3 is the first bound without one, so trainPos becomes
                // 3.
                trainPos = position;
            }
            else if(trainPos == position){
                viewHolder.lineTrain.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.lineTrain.setVisibility(View.GONE);
            }

            //Set colours
            viewHolder.lineHorizontal.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.lineVertical.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.lineStart.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.lineEnd.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }

        //Is start line
        if(position == 0){
            viewHolder.lineStart.setVisibility(View.VISIBLE);
            viewHolder.lineEnd.setVisibility(View.GONE);
            viewHolder.lineHorizontal.setVisibility(View.GONE);
        }
        //Is end line
        else if(position == mData.size()-1){
            viewHolder.lineStart.setVisibility(View.GONE);
            viewHolder.lineEnd.setVisibility(View.VISIBLE);
            viewHolder.lineHorizontal.setVisibility(View.GONE);
        }
        //Is anywhere else
        else{
            viewHolder.lineStart.setVisibility(View.GONE);
            viewHolder.lineEnd.setVisibility(View.GONE);
            viewHolder.lineHorizontal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Empties the rows without sending a change notification and without resetting trainPos.
     */
    public void clear() {
        mData.clear();
    }

    /**
     * Order matters, because onBindViewHolder treats index 0 as the start and the last index as
     * the end of the line. So the origins go first, the built row for this station in the middle,
     * and the destinations last.
     */
    private void addAll(TrainDeparture mTrainDeparture) {
        mData.addAll(mTrainDeparture.getOrigins());

        CallingPoint callingPoint = new CallingPoint();
        try{
            // A numeric status is a count of minutes late: "5" gives "5 mins late" and "1" gives
            // "1 min late". Any other text, or null, fails to parse and is copied into the eta
            // unchanged.
            int minutes = Integer.parseInt(mTrainDeparture.getStatus());
            callingPoint.setEta(minutes + " min" + (minutes == 1 ? "" : "s") + " late");
        } catch (Exception e){
            callingPoint.setEta(mTrainDeparture.getStatus());
        }

        callingPoint.setDeparts(mTrainDeparture.getTime());
        // The built row takes this station's name, so the highlight check in onBindViewHolder
        // matches it.
        callingPoint.setStation(mTrainDeparture.getThisStation());

        mData.add(callingPoint);

        mData.addAll(mTrainDeparture.getDestinations());

        // Runs from the constructor, before any RecyclerView is observing this adapter.
        notifyDataSetChanged();
    }

    /**
     * Compares the status time, or the eta when there is no status, with the departs time, both
     * read as HH:mm. Example: departs "10:05" and eta "10:12" give 7, so the text is "7 mins
     * late". A value that does not parse as HH:mm, such as "5 mins late", lands in the catch, and
     * the raw text is returned instead.
     */
    private String getMinutes(CallingPoint callingPoint){
        String information;
        try {

            String format = "HH:mm";

            SimpleDateFormat sdf = new SimpleDateFormat(format);

            Date d1 = null;

            if(callingPoint.getStatus() != null){
                d1 = sdf.parse(callingPoint.getStatus());
            }
            else{
                d1 = sdf.parse(callingPoint.getEta());
            }

            Date d2 = sdf.parse(callingPoint.getDeparts());

            // Milliseconds divided by 60,000 give whole minutes, positive when d1 is later than
            // the departs time.
            long difference = (d1.getTime() - d2.getTime()) / (60 * 1000);
            // Both times fall on one date, so across midnight the clock difference is a day out:
            // departs "23:58" with eta "00:03" is 5 mins late, not 1435 mins early.
            if (difference < -12 * 60) {
                difference += 24 * 60;
            } else if (difference > 12 * 60) {
                difference -= 24 * 60;
            }

            // -1 reads "1 min early", -3 reads "3 mins early", and zero reads "On Time".
            if (difference < 0) {
                information = Math.abs(difference) + " min" + (difference == -1 ? "" : "s") + " early";
            } else if (difference > 0) {
                information = difference + " min" + (difference == 1 ? "" : "s") + " late";
            } else {
                information = "On Time";
            }
        } catch (Exception e) {
            // The fallback makes the same choice as the parse above, so a row shows its status
            // text when present and its eta otherwise.
            if (callingPoint.getStatus() != null) {
                information = callingPoint.getStatus();
            } else {
                information = callingPoint.getEta();
            }
        }
        return information;
    }

}
