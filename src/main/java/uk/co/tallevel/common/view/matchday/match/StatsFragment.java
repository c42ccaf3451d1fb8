/*
 * Shows a periodically refreshed list of home-versus-away match statistics for one feed URL, or a
 * no-stats message when the feed yields none. newInstance stores the URL, and onSaveInstanceState
 * and onCreate carry it across recreation. onResume builds a request receiver, registers it for
 * the cache service's response broadcast and posts the inherited refresh runnable;
 * submitRefreshRequest is the hook that requests url. Each response is parsed into an OptaOverview
 * on the handler and turned into rows by generateStatsRows. The rows go, with two palettes taken
 * from team images, into a new StatsRecyclerAdapter.
 */
package uk.co.tallevel.common.view.matchday.match;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.matchday.match.model.OptaOverview;
import uk.co.tallevel.common.view.matchday.match.model.OptaStats;
import uk.co.tallevel.common.view.matchday.match.model.OptaStatsRow;
import uk.co.tallevel.fli.clubapp.R;

public class StatsFragment extends HiveCoreFragment {
    /**
     * Rows from the latest parsed response. Each response replaces the whole list, and the adapter
     * built from it shares the same object.
     */
    private ArrayList<OptaStatsRow> optaRows;
    /**
     * Feed address. It is null until newInstance sets it or onCreate restores it, and it is passed
     * unchanged to createRequest.
     */
    private String url = null;
    @Bind(R.id.fragment_stats_list)
    public RecyclerView mRecyclerView;
    @Bind(R.id.fragment_stats_no_stats)
    public TextView noStats;

    // Factory method
    public static StatsFragment newInstance(String url) {
        StatsFragment f = new StatsFragment();
        f.isTab = true;
        f.setUrl(url);
        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "url", the same key onCreate reads back.
        outState.putString("url", url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null, non-empty saved value replaces url, so a fresh start keeps whatever
        // newInstance set.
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
        // The stats layout is inflated apart from the base view v. Binding must happen before
        // mRecyclerView is touched below, or the fields are still null.
        view = inflater.inflate(R.layout.fragment_stats, container, false);
        ButterKnife.bind(this, view);

        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The stats layout goes through adPosition into the base layout's container with a grey
        // colour, and the base view v, not the stats layout, is what this method returns.
        ViewGroup main = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        adPosition(true, main, view, getResources().getColor(R.color.cardGray));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is built on every resume. It must exist before the broadcast registration
        // and the refresh post, because submitRefreshRequest calls createRequest on it.
        initRequestResponceReceiver();
        localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        handler.post(refreshRunnable);

    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void submitRefreshRequest() {
        // Depends on onResume having set up requestResponseReceiver first.
        requestResponseReceiver.createRequest(url);
    }

    @Override
    public long getUpdateRate() {
        // Fixed at 30000 for every instance; nothing here varies it.
        return 30000;
    }

    /*
     * Generates an ArrayList of OptaStatsRow from both the home stats and the away stats.
     * This is a convenience method to turn 2 OptaStats objects into an object designed to
     * hold a row in the list on the stats fragment.
     */
    private ArrayList<OptaStatsRow> generateStatsRows(OptaStats hStats, OptaStats aStats) {
        // -1 marks a missing value. A stat gets a row when either side has a value, so a row can
        // carry -1 for one team: home shots 5 and away shots -1 give a Shots row of 5 and -1,
        // while both -1 drop it. Rows come out in a fixed order with Possession first, and the
        // adapter matches the "Possession" title to draw a pie.
        ArrayList<OptaStatsRow> result = new ArrayList<>();

        if (hStats.getPossession() != -1 || aStats.getPossession() != -1) {
            OptaStatsRow row = new OptaStatsRow();
            row.setTitle("Possession");
            row.setHomeValue(hStats.getPossession());
            row.setAwayValue(aStats.getPossession());
            result.add(row);
        }
        if (hStats.getShots() != -1 || aStats.getShots() != -1){
            OptaStatsRow row = new OptaStatsRow();
            row.setTitle("Shots");
            row.setHomeValue(hStats.getShots());
            row.setAwayValue(aStats.getShots());
            result.add(row);
        }
        if (hStats.getShotsOnTarget() != -1 || aStats.getShotsOnTarget() != -1) {
            OptaStatsRow row = new OptaStatsRow();
            row.setTitle("Shots On Target");
            row.setHomeValue(hStats.getShotsOnTarget());
            row.setAwayValue(aStats.getShotsOnTarget());
            result.add(row);
        }
        if (hStats.getCorners() != -1 || aStats.getCorners() != -1) {
            OptaStatsRow row = new OptaStatsRow();
            row.setTitle("Corners");
            row.setHomeValue(hStats.getCorners());
            row.setAwayValue(aStats.getCorners());
            result.add(row);
        }
        if (hStats.getFouls() != -1 || aStats.getFouls() != -1) {
            OptaStatsRow row = new OptaStatsRow();
            row.setTitle("Fouls");
            row.setHomeValue(hStats.getFouls());
            row.setAwayValue(aStats.getFouls());
            result.add(row);
        }

        return result;
    }

    @Override
    public String setTitle() {
        // Returns null, so this tab supplies no title of its own.
        return null;
    }

    private void initRequestResponceReceiver() {
        requestResponseReceiver = new RequestResponseReceiver(getActivity().getApplicationContext()) {
            @Override
            public void createRequest(String url) {
                // After the request is issued, the refresh indicator is switched on only when this
                // fragment is visible.
                super.createRequest(url);
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String response, final long lastModified, final long requestTime) {
                // Parsing and view updates are posted to the fragment's handler instead of running
                // inside the receiver callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            OptaOverview optaData = OptaParser.getOptaData(jsonObject);

                            optaRows = generateStatsRows(optaData.getHomeStats(), optaData.getAwayStats());

                            // Each team id is used as a drawable resource name; getIdentifier
                            // returns 0 when no such drawable exists.
                            int homeId = getResources().getIdentifier(optaData.getHomeTeam().getId(), "drawable", getActivity().getPackageName());
                            int awayId = getResources().getIdentifier(optaData.getAwayTeam().getId(), "drawable", getActivity().getPackageName());
                            Palette homePalette;
                            Palette awayPalette;
                            // Any exception while decoding the team image or building its palette
                            // falls back to the ball drawable's palette. This way both palettes
                            // are assigned before the adapter is built.
                            try {
                                Bitmap homeBitmap = BitmapFactory.decodeResource(getResources(), homeId);
                                homePalette = Palette.from(homeBitmap).generate();
                            } catch (Exception ex) {
                                Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
                                homePalette = Palette.from(b).generate();
                            }
                            try {
                                Bitmap awayBitmap = BitmapFactory.decodeResource(getResources(), awayId);
                                awayPalette = Palette.from(awayBitmap).generate();
                            } catch (Exception ex) {
                                Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
                                awayPalette = Palette.from(b).generate();
                            }

                            // An empty row list hides the list and shows noStats. The adapter is
                            // still replaced with one over the empty list.
                            if (optaRows.size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                noStats.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                noStats.setVisibility(View.GONE);
                            }

                            StatsRecyclerAdapter adapter = new StatsRecyclerAdapter(getContext(), optaRows, optaData, homePalette, awayPalette);
                            mRecyclerView.setAdapter(adapter);

                            AbstractAppContainerActivity activity = getAppActivity();
                            // setDone is reached only after the new adapter is in place and an
                            // activity is present; 3 is passed through as is.
                            if (activity != null) {
                                activity.setDone(3, isVisible, requestTime);
                            }
                        } catch (Exception ex) {
                            Timber.e(ex, "Error handling stats response");
                        }
                    }
                });
            }
        };
    }
}
