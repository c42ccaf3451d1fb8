/*
 * Shows the players up for a fans' vote and polls a vote server for the current list and vote
 * shares. onCreateView binds the views, attaches a MOTMPlayerRecyclerAdapter to the RecyclerView,
 * builds a response receiver and submits the first request. Each response is parsed on the
 * fragment's handler into MOTMPlayer objects, and raw counts become rounded percentages. The list
 * is sorted by votes only when the stored last-voted match id equals the response's match id. The
 * adapter reads that same preference to decide whether to show percentages, and calls
 * submitRefreshRequest after a vote.
 */
package uk.co.tallevel.common.view.matchday.motm;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.matchday.motm.model.MOTMPlayer;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class MOTMFragment extends HiveCoreFragment {

    private static final String TAG = MOTMFragment.class.getName();
    /**
     * Created in onCreateView; the response callback calls setMatchId before addAll, so rows are
     * bound against the match of the latest list.
     */
    private MOTMPlayerRecyclerAdapter adapter;

    @Bind(R.id.fragment_motmlist_wait)
    TextView pleaseWait;

    @Bind(R.id.fragment_motmlist_desc)
    TextView description;

    @Bind(R.id.fragment_motmlist_list)
    public RecyclerView mRecyclerView;

    /**
     * Match id from the most recently parsed response; 0 until one arrives.
     */
    private long matchId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base fragment's view is what gets returned; this screen's own layout is inflated
        // separately and added into that view's container at the end.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.view = inflater.inflate(R.layout.fragment_motmplayerlist_container, container, false);

        // Binding has to happen before mRecyclerView, pleaseWait and description are used below.
        ButterKnife.bind(this, this.view);

        // Same preference file the adapter writes the last-voted match id into; read on each
        // response to decide sorting.
        final SharedPreferences prefs = this.view.getContext().getSharedPreferences("fli.pref", Context.MODE_PRIVATE);

        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new MOTMPlayerRecyclerAdapter(getContext(), this);
        mRecyclerView.setAdapter(adapter);

        // Assigned before submitRefreshRequest is called below, which relies on it.
        requestResponseReceiver =  new RequestResponseReceiver(getActivity()) {
            @Override
            public void createRequest(String requestUri) {
                super.createRequest(requestUri);

                // Shows the refresh indicator only while the fragment is marked visible.
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String response, final long lastModified, final long requestTime) {

                // Parsing and view updates are posted to handler instead of running directly in
                // the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<MOTMPlayer> list = new ArrayList<MOTMPlayer>();
                            JSONObject json = new JSONObject(response);
                            // matchId arrives as a string; a non-numeric value throws, and the
                            // catch below logs it, leaving the list as it was.
                            matchId = Long.parseLong(json.getString("matchId"));
                            adapter.setMatchId(matchId);

                            JSONArray array = json.getJSONArray("players");

                            // An empty players array hides the list and shows a message instead;
                            // the adapter keeps whatever rows it already had.
                            if (array.length() == 0) {
                                pleaseWait.setText("Sorry, lineup is not yet available");
                                pleaseWait.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                description.setVisibility(View.GONE);
                            } else {
                                int totalVotes = 0;
                                for (int index = 0; index < array.length(); index++) {
                                    MOTMPlayer player = processMOTMPlayer(array.getJSONObject(index));
                                    totalVotes += player.getVotes();
                                    list.add(player);
                                }

                                // Turns each positive count into a whole percentage of the total.
                                // For example, votes 3, 1 and 0 give a total of 4, so 3/4*100 =
                                // 75, 1/4*100 = 25, and 0 stays 0. The step is skipped when the
                                // total is 0, which avoids dividing by zero. Rounded shares need
                                // not add up to exactly 100.
                                if (totalVotes > 0) {
                                    for (MOTMPlayer player : list) {
                                        if (player.getVotes() > 0) {
                                            float votesTop = (float)player.getVotes() / (float)totalVotes;
                                            player.setVotes((int)(Math.round(votesTop * 100)));
                                        }
                                    }
                                }

                                // if already voted for this match, sort by votes
                                if (prefs.getLong(MOTMPlayerRecyclerAdapter.PREF_LAST_MOTM_VOTE, 0) == matchId) {
                                    Collections.sort(list, new Comparator<MOTMPlayer>() {
                                        @Override
                                        public int compare(MOTMPlayer m1, MOTMPlayer m2) {
                                            // Puts the largest stored vote value first.
                                            return m2.getVotes() - m1.getVotes();
                                        }
                                    });
                                }

                                // Replaces the adapter's rows with the new list.
                                adapter.addAll(list);

                                pleaseWait.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                description.setVisibility(View.VISIBLE);
                            }

                            // The activity can be null here, so it is checked before reporting
                            // completion with the time the request was made.
                            AbstractAppContainerActivity activity = getAppActivity();
                            if (null != activity) {
                                activity.setDone(3, MOTMFragment.this.isVisible, requestTime);
                            }
                        } catch (Exception e) {
                            // Any parse or view failure lands here, so setDone above is not called
                            // for that response.
                            Log.e(TAG, "Error processing player json for MOTM", e);
                        }
                    }
                });
            }
        };

        submitRefreshRequest();

        ((ViewGroup) view.findViewById(R.id.fragment_basefragment_layout_container)).addView(this.view);

        return view;
    }

    @Override
    public void submitRefreshRequest() {
        // The response arrives through requestResponseReceiver, which onCreateView must have
        // created first.
        requestResponseReceiver.createRequest("http://app.vote-server.example/VoteServer/motm/players?value=t57");
    }


    @Override
    public long getUpdateRate() {
        return 30000l;
    }

    @Override
    public void onResume() {
        super.onResume();

        HiveCoreLogEntry.log("View", "Started", "MOTM", "", getActivity(), "YOUR_BRANCH_ID");

        // Listens for response broadcasts of this action; registration happens on every resume.
        localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        // Queues the base fragment's refreshRunnable on handler.
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "MOTM", "", getActivity(), "YOUR_BRANCH_ID");
    }

    /**
     * Builds one player from a JSON object. name, votes, shirtNum and base64Img are all required,
     * and a missing one throws and fails the whole response. An empty image string leaves the
     * profile image null, which the adapter shows as the launcher icon.
     */
    private static MOTMPlayer processMOTMPlayer(JSONObject object) throws Exception {
        MOTMPlayer result = new MOTMPlayer();
        result.setName(object.getString("name"));
        result.setVotes(object.getInt("votes"));
        result.setShirtNum(object.getInt("shirtNum"));
        String base64String = object.getString("base64Img");
        if (!base64String.isEmpty()) {
            result.setProfileImg(UtilityFunctions.decodeBase64(base64String));
        }
        return result;
    }

    @Override
    public String setTitle() {
        return "Fans' Man of the Match";
    }
}
