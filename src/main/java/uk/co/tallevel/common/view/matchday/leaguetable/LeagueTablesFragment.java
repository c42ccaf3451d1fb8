/*
 * Fragment tab that fetches a league table from a URL, parses the JSON reply and shows it through
 * LeagueTableRecyclerAdapter. The league name for zone colouring is taken from the text after the
 * URL's last '='. On every resume it builds and registers a response receiver, then posts the
 * refresh runnable at once; submitRefreshRequest sends the URL, and each reply is parsed on the
 * handler and given to the adapter with a header entry placed first. The URL survives recreation
 * through the saved instance state.
 */
package uk.co.tallevel.common.view.matchday.leaguetable;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.matchday.leaguetable.model.LeagueEntry;
import uk.co.tallevel.fli.clubapp.R;

public class LeagueTablesFragment extends HiveCoreFragment {

    /**
     * Public so the generated ViewBinder can assign it.
     */
    @Bind(R.id.fragment_leaguetable_recyclerview) public RecyclerView leagueTableRecyclerView;
    private LeagueTableRecyclerAdapter leagueTableRecyclerAdapter;

    private String url;

    static final String TAG = LeagueTablesFragment.class.getName();

    /**
     * The URL is set on the field instead of in fragment arguments, so after recreation it comes
     * back only from onSaveInstanceState.
     */
    public static LeagueTablesFragment newInstance(String url) {
        LeagueTablesFragment leagueTablesFragment = new LeagueTablesFragment();
        leagueTablesFragment.isTab = true;
        leagueTablesFragment.setUrl(url);
        return leagueTablesFragment;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load previous state if we have one
        if (savedInstanceState != null) {
            String prevUrl = savedInstanceState.getString("url");
            // Only a non-empty saved URL replaces the field; otherwise url stays as it was.
            if (prevUrl != null && prevUrl.length() > 0) {
                url = prevUrl;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment's layout is what gets returned; the league table layout inflated below
        // is placed inside its container by adPosition.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_leaguetables, container, false);

        // Bind the layout
        ButterKnife.bind(this, view);

        leagueTableRecyclerView.setHasFixedSize(true);
        leagueTableRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Takes everything after the last '=', e.g. a URL ending "?league=Championship" gives
        // "Championship"; with no '=' lastIndexOf returns -1 and the whole URL is used.
        String league = url.substring(url.lastIndexOf("=")+1, url.length());
        leagueTableRecyclerAdapter = new LeagueTableRecyclerAdapter(getContext(), league);
        leagueTableRecyclerView.setAdapter(leagueTableRecyclerAdapter);

        ViewGroup adConatiner = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        // The inflated table view goes into the ad container, with white_f9 as the background
        // colour handed to the base class.
        adPosition(true, adConatiner, this.view, getResources().getColor(R.color.white_f9));

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation on so the adapter can show or hide its extra columns.
        leagueTableRecyclerAdapter.onConfigurationChanged(newConfig.orientation);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Initialisation of the Request Receiver
        initRequestResponceReceiver();

        // Register the request receiver
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        // Run the refresh refreshRunnable immediately
        handler.post(refreshRunnable);
    }

    @Override
    protected void submitRefreshRequest() {
        requestResponseReceiver.createRequest(url);
    }

    @Override
    public long getUpdateRate() { return (1000 * 60 * 2); }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String setTitle() {
        return null;
    }

    // Initialisation of RequestResponseReceiver
    private void initRequestResponceReceiver() {
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {

            @Override
            public void createRequest(String url) {
                // After sending, the refresh indicator is turned on only while this tab is
                // visible.
                super.createRequest(url);

                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(String response, long lastModified, final long requestTime) {

                // Parsing and the adapter update run through the handler instead of inside the
                // receiver's callback.
                handler.post(new Runnable() {
                    @Override public void run() {
                        try {
                            ArrayList<LeagueEntry> data = new ArrayList<>();
                            // Header entry whose sentinels match the adapter's checks: -1 counts,
                            // -999 goal difference, team id "-999" to hide the badge, "hide" to
                            // hide the arrow, and a team name left unset so the row shows "Team".
                            LeagueEntry metaItem = new LeagueEntry();
                            metaItem.setPosition(-1);
                            metaItem.setPlayed(-1);
                            metaItem.setWins(-1);
                            metaItem.setDraws(-1);
                            metaItem.setLosses(-1);
                            metaItem.setPointsFor(-1);
                            metaItem.setPointsAgainst(-1);
                            metaItem.setGoalDifference(-999);
                            metaItem.setPoints(-1);
                            metaItem.setTeamId("-999");
                            metaItem.setMovement("hide");
                            data.add(metaItem);
                            // Parse the JSON
                            Gson gson = new Gson();
                            // Expects a JSON array of entries; an empty body gives null, which
                            // makes Arrays.asList throw, so like any parse error it goes to the
                            // catch and the adapter keeps its previous rows.
                            LeagueEntry[] leagueInfoArray = gson.fromJson(response, LeagueEntry[].class);
                            List<LeagueEntry> leagueInfo = Arrays.asList(leagueInfoArray);
                            data.addAll(leagueInfo);
                            // Header first, then the parsed entries, so each team's adapter index
                            // equals its table position for the zone colours.
                            leagueTableRecyclerAdapter.addAll(data);

                            // We got a successful response so mark it as done
                            AbstractAppContainerActivity activity = getAppActivity();
                            if (activity != null) {
                                // Reached only when parsing and the adapter update succeeded;
                                // skipped when the fragment is no longer attached to an activity.
                                activity.setDone(3, isVisible, requestTime);
                            }

                        } catch (Exception e) {
                            // Errors are logged and not rethrown, so a failed reply leaves the
                            // table as it was and is not marked done.
                            Timber.e(e,"Error processing fixturesList json");
                        }
                    }
                });
            }
        };
    }
}
