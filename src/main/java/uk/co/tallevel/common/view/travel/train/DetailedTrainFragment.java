/*
 * Shows one TrainDeparture: a header with its time, route and operator, and a list of its calling
 * points built by CallingPointsRecyclerAdapter. The departure arrives as a Serializable in the
 * arguments under TRAIN_DEPARTURE_BUNDLE_KEY, as TrainDeparturesRecyclerAdapter puts it when a
 * card is tapped. onCreateView and setTitle both need it to be non-null.
 */
package uk.co.tallevel.common.view.travel.train;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.travel.train.model.TrainDeparture;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

/**
 * Displays the calling points of a single train departure.
 */
public class DetailedTrainFragment extends HiveCoreFragment {

    /**
     * Arguments key for the departure, separate from the "trainDetailed" key used for saved state.
     */
    public static final String TRAIN_DEPARTURE_BUNDLE_KEY = "TrainDetailed";

    TrainDeparture trainDetailed;

    @Bind(R.id.fragment_train_detailed_list)
    RecyclerView callingPointList;

    @Bind(R.id.fragment_train_detailed_departs)
    TextView departsTextView;

    @Bind(R.id.fragment_train_detailed_title)
    TextView titleTextView;

    @Bind(R.id.fragment_train_detailed_operator)
    TextView operatorTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Arguments are read only on first creation. After recreation, trainDetailed has to
            // come from the saved Bundle through DetailedTrainFragment$$Icepick.restore.
            trainDetailed = (TrainDeparture) getArguments().getSerializable(TRAIN_DEPARTURE_BUNDLE_KEY);
        }

    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view holds the container that this fragment's own layout is added to further
        // down.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        //Inflate the train detail layout
        view = inflater.inflate(R.layout.fragment_train_detailed, container, false);
        ButterKnife.bind(this, view);

        callingPointList.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new adapter is built on each onCreateView, so the rows and the marker position start
        // fresh from trainDetailed.
        CallingPointsRecyclerAdapter adapter = new CallingPointsRecyclerAdapter(getContext(), trainDetailed);

        callingPointList.setAdapter(adapter);

        departsTextView.setText(trainDetailed.getTime());

        // The title reads origin, " to ", destination, for example "Leeds to York".
        titleTextView.setText(trainDetailed.getOrigin() + " to " + trainDetailed.getDestination());

        operatorTextView.setText(trainDetailed.getOperator());

        //Add this view to the layout container view which is sent up to the activity
        ((ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen as started on resume; onPause logs it as stopped.
        HiveCoreLogEntry.log("View", "Started", "Train Detailed", "",
                getActivity(), "YOUR_HIVECORE_APP_ID");
    }

    @Override
    public void onPause() {
        super.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "Train Detailed", "",
                getActivity(), "YOUR_HIVECORE_APP_ID");
    }

    /**
     * Nothing is fetched, because the departure shown is fixed once the fragment has it;
     * getUpdateRate returns 0 to match.
     */
    @Override
    protected void submitRefreshRequest() {
    }

    @Override
    public long getUpdateRate() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public String setTitle() {
        // The screen title is the station being viewed, which is also the row highlighted in the
        // calling-point list.
        return trainDetailed.getThisStation();
    }

}
