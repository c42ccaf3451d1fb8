/*
 * Shows one tab of live scores: the matches returned for a single URL. newInstance stores the URL,
 * and the URL is kept across recreation through the saved state. On resume a response receiver is
 * rebuilt and registered for the cache-service broadcast, and the inherited refresh runnable is
 * posted. Each refresh asks the receiver to request the URL. A response is parsed on the handler
 * into match results, which are sorted and handed to the adapter, or the empty-state panel is
 * shown instead.
 */
package uk.co.tallevel.common.view.matchday.livescores;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.matches.model.MatchResult;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.fli.clubapp.R;

public class LiveScoresListFragment extends HiveCoreFragment {

    private LiveScoresRecyclerAdapter adapter;

    @Bind(R.id.fragment_livescores_recyclerview)
    public RecyclerView mRecyclerView;
    @Bind(R.id.fragment_livescores_no_matches)
    public LinearLayout noMatchesToday;
    private String url;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public LiveScoresListFragment() {
    }

    /**
     * The URL is not put into the fragment arguments. After recreation it comes back only through
     * onSaveInstanceState and onCreate.
     */
    public static LiveScoresListFragment newInstance(String url) {
        LiveScoresListFragment fragment = new LiveScoresListFragment();
        fragment.isTab = true;
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty saved URL leaves the field unchanged.
        if (savedInstanceState != null) {
            String savedUrl = savedInstanceState.getString("url");
            if (savedUrl != null && savedUrl.length() > 0) {
                url = savedUrl;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_livescores, container, false);
        ButterKnife.bind(this, view);

        // The list and its adapter are rebuilt on every view creation, so the list stays empty
        // until the next response arrives.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new LiveScoresRecyclerAdapter(getContext());

        mRecyclerView.setAdapter(adapter);

        ViewGroup parent = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        adPosition(true, parent, view, getResources().getColor(R.color.cardGray));

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is built and registered on each resume, so submitRefreshRequest relies on
        // onResume having run first.
        initRequestResponceReceiver();
        localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        // Posting the runnable starts the refresh cycle from the handler rather than running it
        // inline.
        handler.post(refreshRunnable);
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void submitRefreshRequest() {
        // Uses the receiver created in onResume together with the URL stored at creation or
        // restored from saved state.
        requestResponseReceiver.createRequest(url);
    }

    @Override
    public long getUpdateRate() {
        // Refresh period in milliseconds: 60 * 1000 = 60000, one minute.
        return 60 * 1000;
    }

    @Override
    public String setTitle() {
        return null;
    }

    private void initRequestResponceReceiver() {
        requestResponseReceiver = new RequestResponseReceiver(getActivity().getApplicationContext()) {

            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                // After issuing the request, the activity's refresh indicator is set from
                // isVisible.
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String json, long updatedAtMillis, final long requestTime) {
                // Parsing and view updates are posted to the handler rather than run on the
                // caller's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<MatchResult> results = new ArrayList<>();
                            Gson gson = new Gson();
                            // If the JSON is malformed or parses to null, this throws. The catch
                            // below logs the error and the list keeps its previous contents.
                            results.addAll(Arrays.asList(gson.fromJson(json, MatchResult[].class)));
                            // An empty array hides the list but does not clear the adapter, so
                            // rows from an earlier response stay behind the empty-state panel.
                            if (results.size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                noMatchesToday.setVisibility(View.VISIBLE);
                            } else {
                                // Sorted before handing over, because addAll replaces the
                                // adapter's contents in the order given.
                                Collections.sort(results, new LivesScoresComparator());
                                adapter.addAll(results);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                noMatchesToday.setVisibility(View.GONE);
                            }
                            // The activity is null once the fragment is detached, so completion is
                            // reported only while attached.
                            AbstractAppContainerActivity activity = getAppActivity();
                            if (activity != null)
                                activity.setDone(3, isVisible, requestTime);
                        } catch (Exception e) {
                            Timber.e(e, "Error processing liveScores json");
                        }
                    }
                });
            }
        };
    }

    /**
     * Orders matches so that any match with team id "t57" on either side comes first, then by
     * kickoff string, then by home team name. Kickoff is compared as text: an empty kickoff sorts
     * before "15:00", and "15:00" sorts before "17:30".
     */
    private static class LivesScoresComparator implements Comparator<MatchResult> {

        @Override
        public int compare(MatchResult o1, MatchResult o2) {
            if ("t57".equals(o1.getHomeId()) || "t57".equals(o1.getAwayId())) {
                return -1;
            }
            if ("t57".equals(o2.getHomeId()) || "t57".equals(o2.getAwayId())) {
                return 1;
            }
            if (o1.getKickoff().compareTo(o2.getKickoff()) != 0) {
                return o1.getKickoff().compareTo(o2.getKickoff());
            }
            return o1.getHomeTeam().compareTo(o2.getHomeTeam());
        }
    }
}
