/*
 * Shows match results in a RecyclerView, loaded as JSON from a URL. The URL and layout flags come
 * from newInstance or from saved state. onCreateView inflates and binds the list and registers a
 * receiver for response broadcasts. It then posts the inherited refreshRunnable, and
 * submitRefreshRequest sends the URL through that receiver. Each response is parsed on the handler
 * into MatchResult objects, added to the adapter, and reported to the container activity as done.
 */
package uk.co.tallevel.common.view.club.matches.results;

import android.content.IntentFilter;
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

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.matches.MatchesRecyclerAdapter;
import uk.co.tallevel.common.view.club.matches.model.MatchResult;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class ResultsFragment extends HiveCoreFragment {

    private String url;
    /**
     * Only newInstance or restored state sets this to true, so any other instance gets no extra
     * list padding.
     */
    private boolean changePadding = false;


    @Bind(R.id.fragment_results_list) public RecyclerView mRecyclerView;

    /**
     * The fragment is marked as a tab and given padding, so the list is indented when shown inside
     * a tab host.
     */
    public static ResultsFragment newInstance(String url) {
        ResultsFragment fragment = new ResultsFragment();
        fragment.isTab = true;
        fragment.setUrl(url);
        fragment.changePadding = true;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // url, changePadding and isTab are saved, so a recreated tab stays a tab with its padding.
        outState.putString("url", url);
        outState.putBoolean("changePadding", changePadding);
        outState.putBoolean("isTab", isTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString("url");
            // A null or empty saved URL is ignored, and the field then falls through to the
            // default below.
            if (url != null && url.length() > 0) {
                this.url = url;
            }
            changePadding = savedInstanceState.getBoolean("changePadding");
            isTab = savedInstanceState.getBoolean("isTab");
        }

        // This default applies when neither newInstance nor saved state supplied a URL.
        if (url == null) {
            url = "http://app.club-data.example/MatchServer/opta?pageType=results&value=t57";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class view v is what gets returned; the results layout is placed inside its
        // container further down.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the view is added by hand to the base layout's container
        // at the end of this method.
        view = inflater.inflate(R.layout.fragment_results, container, false);

        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final MatchesRecyclerAdapter adapter = new MatchesRecyclerAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        // With padding on, the list gets 8dp on the left, top and right and 56dp at the bottom.
        if(changePadding) {
            setRecyclerViewPadding();
        }

        //Register receiver to respond to intents
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {

            @Override
            public void createRequest(String url) {
                // After the base request is made, the activity's refreshing state follows
                // isVisible, so a hidden tab does not show a spinner.
                super.createRequest(url);

                // mark the container activity as refreshing
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String response, long lastModified, final long requestTime) {

                // Parsing and the adapter update are posted to the inherited handler, so they run
                // on its thread in order with the refresh work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<MatchResult> resultsList = new ArrayList<MatchResult>();

                            Gson gson = new Gson();
                            // The response must be a JSON array of MatchResult objects. If parsing
                            // fails, the exception skips both adapter.addAll and setDone.
                            resultsList.addAll(Arrays.asList(gson.fromJson(response, MatchResult[].class)));

                            adapter.addAll(resultsList);

                            // mark the container activity as done loading
                            AbstractAppContainerActivity aac = getAppActivity();
                            // getAppActivity can return null, for example when the fragment is no
                            // longer attached, so setDone is only called when an activity exists.
                            if (aac != null) {
                                aac.setDone(3, isVisible, requestTime);
                            }

                        } catch (Exception ex) {
                            // Errors are only logged, so the adapter keeps its earlier rows and
                            // setDone is not called for this response.
                            Timber.e(ex, "Error processing resultsList json");
                        }
                    }
                });
            }
        };

        //Setting the filter to only get response intents
        localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        // Start refresh of data
        handler.post(refreshRunnable);

        // Add main view to container
        ViewGroup fragmentContainer = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        // The results layout is attached inside the base fragment's container, and the base view v
        // is returned.
        fragmentContainer.addView(view);


        return v;
    }

    @Override
    protected void submitRefreshRequest() {
        // This relies on requestResponseReceiver already being set, which happens in onCreateView.
        requestResponseReceiver.createRequest(url);
    }


    @Override
    public long getUpdateRate() {
        // The base class reads this 60000 value as the update rate for this fragment.
        return 60000;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These log entries are paired, "Started" here and "Stopped" in onPause, both tagged
        // ResultsTable.
        HiveCoreLogEntry.log("View", "Started", "ResultsTable", "",
                getActivity(), "YOUR_APP_ID"
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "ResultsTable", "",
                getActivity(), "YOUR_APP_ID"
        );
    }


    private void setUrl(String url) {
        this.url = url;
    }

    private void setRecyclerViewPadding() {

        // Both values are converted from dp, so the pixel padding scales with screen density.
        int standardPadding = UtilityFunctions.convertDptoPixels(8);
        int extraBottomPadding = UtilityFunctions.convertDptoPixels(56);

        mRecyclerView.setPadding(standardPadding, standardPadding, standardPadding, extraBottomPadding);
    }

    @Override
    public String setTitle() {
        // The title uses the same string resource as ResultsNavigationItem, so the menu entry and
        // the screen title match.
        return getString(R.string.results_nav_item_name);
    }
}
