/*
 * Shows a list of traffic incidents as cards in a RecyclerView and reports taps on them. The
 * constructor asks the application's traffic component to inject the event bus, and addAll
 * replaces the list and refreshes it. onBindViewHolder fills each row from the incident at its
 * position, turning the numeric severity and type codes into a colour, an icon and a label through
 * the three switch helpers. Tapping a card posts a TrafficIncidentSelectedEvent carrying that
 * incident on the injected bus, so selection is handled by whatever listens on the bus.
 */
package uk.co.tallevel.common.view.travel.traffic;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.event.travel.traffic.TrafficIncidentSelectedEvent;
import uk.co.tallevel.common.view.travel.traffic.model.TrafficIncident;
import uk.co.tallevel.common.view.util.DateConversionFunctions;
import uk.co.tallevel.fli.clubapp.R;

public class TrafficRecyclerAdapter extends RecyclerView.Adapter<TrafficRecyclerAdapter.TrafficViewHolder> {
    /**
     * Owned by the adapter and starts empty, so getItemCount returns 0 until addAll is called.
     */
    private List<TrafficIncident> mData;
    private Context mContext;

    /**
     * Left package-visible so the members injector in this package can assign it; it is null until
     * the inject call in the constructor runs.
     */
    EventBus eventBus;

    public static class TrafficViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_view_traffic) CardView card;
        @Bind(R.id.fragment_traffic_img) ImageView type;
        @Bind(R.id.fragment_traffic_description) TextView description;
        @Bind(R.id.fragment_traffic_severity) View severity;
        @Bind(R.id.fragment_traffic_road_closed) TextView roadClosed;
        @Bind(R.id.fragment_traffic_started_value) TextView started;
        @Bind(R.id.fragment_traffic_ends_value) TextView ends;
        @Bind(R.id.fragment_traffic_type) TextView typeMsg;

        public TrafficViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public TrafficRecyclerAdapter(Context context) {
        super();
        mContext = context;
        mData = new ArrayList<>();
        // Injection happens here, so eventBus is set before any row is bound and before any click
        // listener can post.
        AbstractApplication.get().getTrafficComponent().inject(this);
    }

    @Override
    public TrafficViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view to bind data to
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.fragment_traffic_row, parent, false);

        return new TrafficViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrafficViewHolder holder, int position) {
        // Bind view fragments to data
        final TrafficIncident incident = mData.get(position);

        // GONE rather than INVISIBLE, so the closed-road label takes no space when the road is
        // open.
        holder.roadClosed.setVisibility(incident.getRoadClosed() ? View.VISIBLE : View.GONE);
        // An incident without a start or end time (e.g. one still ongoing) leaves that text empty.
        holder.started.setText(incident.getStart() == null ? "" : DateConversionFunctions.wallHumanFriendlyDate(incident.getStart()));
        holder.ends.setText(incident.getEnd() == null ? "" : DateConversionFunctions.trafficFutureFriendlyDate(incident.getEnd()));
        // The same type code drives both the label and the icon, e.g. 9 gives "Construction" and
        // the construction drawable.
        holder.typeMsg.setText(getTypeMsg(incident.getType()));

        holder.description.setText(incident.getDescription());
        // Severity 3, for example, paints the severity strip orange.
        holder.severity.setBackgroundColor(getSeverityColor(incident.getSeverity()));
        holder.type.setImageResource(getTypeImg(incident.getType()));

        // Each bind replaces the card's previous listener, so a recycled card always posts the
        // incident it currently shows.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post(new TrafficIncidentSelectedEvent(incident));

            }
        });
    }

    /**
     * Replaces rather than appends: the list is cleared first, so calling it with [a] and then [b]
     * leaves only [b]. notifyDataSetChanged then rebinds every visible row.
     */
    public void addAll(ArrayList<TrafficIncident> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Severities 1 to 4 map to green, yellow, orange and red; any other value, such as 0 or 5,
     * falls back to green.
     */
    private int getSeverityColor(final int severity) {
        int color;
        switch (severity) {
            case 1:
                color = mContext.getResources().getColor(R.color.green);
                break;
            case 2:
                color = mContext.getResources().getColor(R.color.yellow);
                break;
            case 3:
                color = mContext.getResources().getColor(R.color.orange);
                break;
            case 4:
                color = mContext.getResources().getColor(R.color.red);
                break;
            default:
                color = mContext.getResources().getColor(R.color.green);
        }

        return color;
    }

    /**
     * Public and static so the icon can be picked without an adapter. Codes 2 and 4 share the
     * traffic drawable; 1, 9 and 11 have their own; 3, 5 to 8, 10 and any unlisted code use the
     * alert drawable.
     */
    public static int getTypeImg(final int type) {
        int img;
        switch (type) {
            case 1:
                img = R.drawable.accident_traffic;
                break;
            case 2:
            case 4:
                img = R.drawable.traffic_traffic;
                break;
            case 3:
                img = R.drawable.alert_traffic;
                break;
            case 5:
                img = R.drawable.alert_traffic;
                break;
            case 6:
                img = R.drawable.alert_traffic;
                break;
            case 7:
                img = R.drawable.alert_traffic;
                break;
            case 8:
                img = R.drawable.alert_traffic;
                break;
            case 9:
                img = R.drawable.construction_traffic;
                break;
            case 10:
                img = R.drawable.alert_traffic;
                break;
            case 11:
                img = R.drawable.weather_traffic;
                break;
            default:
                img = R.drawable.alert_traffic;
                break;
        }

        return img;
    }

    /**
     * Labels are fixed English strings; codes outside 1 to 11 read "Miscellaneous", the same label
     * as code 5.
     */
    private String getTypeMsg(final int type) {
        String msg;
        switch (type) {
            case 1:
                msg = "Accident";
                break;
            case 2:
                msg = "Congestion";
                break;
            case 3:
                msg = "Disabled Vehicle";
                break;
            case 4:
                msg = "Mass Transit";
                break;
            case 5:
                msg = "Miscellaneous";
                break;
            case 6:
                msg = "Other News";
                break;
            case 7:
                msg = "Planned Event";
                break;
            case 8:
                msg = "Road Hazard";
                break;
            case 9:
                msg = "Construction";
                break;
            case 10:
                msg = "Alert";
                break;
            case 11:
                msg = "Weather";
                break;
            default:
                msg = "Miscellaneous";
                break;

        }

        return msg;
    }
}
