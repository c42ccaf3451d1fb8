/*
 * Feeds a RecyclerView with commentary events, one inflated row per event in list order. The
 * fragment replaces the whole list through addAll, which triggers a full redraw; each row is then
 * filled in onBindViewHolder from the event at its position. Heading and time views collapse when
 * their text is empty, and the event type picks the icon drawable shown in the row, or hides the
 * icon.
 */
package uk.co.tallevel.common.view.matchday.match.commentary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import uk.co.tallevel.common.view.matchday.match.commentary.model.CommentaryEvent;
import uk.co.tallevel.fli.clubapp.R;

public class CommentaryRecyclerAdapter extends RecyclerView.Adapter<CommentaryRecyclerAdapter.CommentaryViewHolder> {
    private ArrayList<CommentaryEvent> mData = new ArrayList<>();
    private Context mContext;

    public CommentaryRecyclerAdapter(Context context) {
        mContext = context;
        // The constructor assigns a fresh empty list again, so the adapter starts with zero items
        // and getItemCount returns 0 until addAll runs.
        mData = new ArrayList<>();
    }

    @Override
    public CommentaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // applying the parent's layout parameters.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_commentary_row, parent, false);

        return new CommentaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentaryViewHolder holder, int position) {
        CommentaryEvent event = mData.get(position);

        holder.heading.setText(event.getHeading());

        holder.description.setText(event.getDescription());

        holder.time.setText(event.getTime());


        // Visibility is set in both branches because holders are recycled: a row that hid an empty
        // heading must show it again when it is reused for an event that has one.
        if (event.getHeading().isEmpty() == false) {
            holder.heading.setVisibility(View.VISIBLE);
        } else {
            holder.heading.setVisibility(View.GONE);
        }

        if (event.getTime().isEmpty()) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
        }

        // Type strings are matched exactly and case-sensitively. Several types share one drawable:
        // EXTRATIME, KICKOFF, POSTPONED and SECONDHALFBEGINS all use fulltime, PENALTYSAVED reuses
        // saved and PENALTYMISS reuses miss. For example, type GOAL shows the goal icon, while an
        // unlisted type such as THROWIN falls to the last else and hides the icon.
        if(event.getType() != null) {
            if (event.getType().equals("FULLTIME")) {
                holder.img.setBackgroundResource(R.drawable.matchfinished);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("EXTRATIME")) {
                holder.img.setBackgroundResource(R.drawable.fulltime);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("SUBSTITUTION")) {
                holder.img.setBackgroundResource(R.drawable.substitution);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("BOOKING")) {
                holder.img.setBackgroundResource(R.drawable.booking);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("GOAL")) {
                holder.img.setBackgroundResource(R.drawable.goal);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("KICKOFF")) {
                holder.img.setBackgroundResource(R.drawable.fulltime);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("DISMISSAL")) {
                holder.img.setBackgroundResource(R.drawable.dismissal);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("ATTEMPTBLOCKED")) {
                holder.img.setBackgroundResource(R.drawable.blocked);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("ATTEMPTSAVED")) {
                holder.img.setBackgroundResource(R.drawable.saved);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("MISS")) {
                holder.img.setBackgroundResource(R.drawable.miss);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("POST")) {
                holder.img.setBackgroundResource(R.drawable.post);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("CORNER")) {
                holder.img.setBackgroundResource(R.drawable.corner);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("LINEUP")) {
                holder.img.setBackgroundResource(R.drawable.lineup);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("OFFSIDE")) {
                holder.img.setBackgroundResource(R.drawable.offside);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("PENALTY")) {
                holder.img.setBackgroundResource(R.drawable.penalty);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("PENALTYSAVED")) {
                holder.img.setBackgroundResource(R.drawable.saved);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("PENALTYMISS")) {
                holder.img.setBackgroundResource(R.drawable.miss);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("PLAYERRETIRED")) {
                holder.img.setBackgroundResource(R.drawable.retired);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("POSTPONED")) {
                holder.img.setBackgroundResource(R.drawable.fulltime);
                holder.img.setVisibility(View.VISIBLE);
            } else if (event.getType().equals("SECONDHALFBEGINS")) {
                holder.img.setBackgroundResource(R.drawable.fulltime);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                // Hiding here, and for a null type below, stops a recycled holder from showing the
                // icon left over from its previous event.
                holder.img.setVisibility(View.GONE);
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this replaces the contents: the list is cleared first, so passing three
     * events after ten leaves exactly three. notifyDataSetChanged then rebinds every visible row
     * rather than animating individual changes.
     */
    public void addAll(ArrayList<CommentaryEvent> newData) {
        mData.clear();
        mData.addAll(newData);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This is zero both before the first addAll and after an addAll with an empty list.
        return mData.size();
    }

    /**
     * Holds the four row views, bound once in the constructor so onBindViewHolder can fill them on
     * every reuse without looking them up again.
     */
    public static class CommentaryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fragment_commentary_row_img)
        ImageView img;
        @Bind(R.id.fragment_commentary_row_heading)
        TextView heading;
        @Bind(R.id.fragment_commentary_row_time)
        TextView time;
        @Bind(R.id.fragment_commentary_row_description)
        TextView description;

        public CommentaryViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
