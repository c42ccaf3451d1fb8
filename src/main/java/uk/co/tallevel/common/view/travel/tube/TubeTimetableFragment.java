/*
 * Shows live tube arrivals and line status fetched from one url. The fragment refreshes on a 30
 * second cycle. onCreateView builds a two-column grid of lines and an arrivals list. The arrivals
 * list is wrapped in a sectioned adapter, and both list adapters share one sections list. onResume
 * creates a response receiver, registers it for the cache service broadcast and posts the
 * inherited refresh runnable. Each refresh request restarts a countdown shown in the train
 * message. Each response is parsed on the handler into lines, disruptions and arrivals. The
 * arrivals are sorted by platform and handed to the adapters, and platform sections are rebuilt
 * from them.
 */
package uk.co.tallevel.common.view.travel.tube;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.travel.tube.model.TubeArrival;
import uk.co.tallevel.common.view.travel.tube.model.TubeLine;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.fli.clubapp.R;

public class TubeTimetableFragment extends HiveCoreFragment {

    @Bind(R.id.fragment_tube_lines)
    RecyclerView tubeLines;
    @Bind(R.id.fragment_tube_list)
    RecyclerView arrivalList;
    @Bind(R.id.fragment_tube_train_msg)
    TextView trainMessage;
    @Bind(R.id.fragment_tube_empty)
    LinearLayout layoutEmpty;
    @Bind(R.id.fragment_tube_disruption)
    CardView disruptions;

    /**
     * At most one timer runs at a time; each refresh cancels the old one before starting a new
     * one.
     */
    private CountDownTimer countDownTimer;

    private TubeArrivalsRecyclerAdapter adapter;
    private TubeLinesRecyclerAdapter lineAdapter;
    private TubeSectionedRecyclerViewAdapter mSectionedAdapter;
    private ArrayList<String> disruptionsList;

    /**
     * One list object shared by both list adapters and refilled in place by generateSections, so
     * it must not be replaced once the adapters hold it.
     */
    private List<TubeSectionedRecyclerViewAdapter.Section> sections;

    /**
     * Set by newInstance on first creation and restored from the "url" key after recreation.
     */
    private String url;

    public static TubeTimetableFragment newInstance(String url) {
        TubeTimetableFragment fragment = new TubeTimetableFragment();
        // isTab is inherited from the base fragment.
        fragment.isTab = true;
        fragment.setUrl(url);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("url",url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state and url already holds what newInstance set.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_tubetimes, container, false);
        ButterKnife.bind(this, view);
        disruptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDisruptions().show();
            }
        });

        // Created before both adapters, which receive this same instance.
        sections = new ArrayList<>();

        arrivalList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TubeArrivalsRecyclerAdapter(getContext(), arrivalList, sections, layoutEmpty);

        // Create your sectionAdapter
        mSectionedAdapter = new TubeSectionedRecyclerViewAdapter(getContext(), R.layout.section, R.id.section_text, adapter);
        // Set arrivals and sections
        arrivalList.setAdapter(mSectionedAdapter);

        // Starts with two columns; each response resets the column count.
        tubeLines.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The lines adapter is also given the arrivals list and the shared sections, not just its
        // own RecyclerView.
        lineAdapter = new TubeLinesRecyclerAdapter(getContext(), arrivalList, sections, tubeLines);
        tubeLines.setAdapter(lineAdapter);

        // The root view must be focusable and focused to receive key events, which the back
        // handling below depends on.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only key-down is handled; key-up and other keys return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // NO_SELECTION means no line filter is active. The first back press
                        // clears the filter and the next one finishes the activity. Either way the
                        // key is consumed.
                        if (!lineAdapter.getSelected().equals(TubeLinesRecyclerAdapter.NO_SELECTION)) {
                            lineAdapter.showAll();
                        } else {
                            getActivity().finish();
                        }
                        result = true;
                    }
                }
                return result;
            }
        });

        ViewGroup fragmentListContainer = (ViewGroup) retView.findViewById(R.id.fragment_basefragment_layout_container);

        fragmentListContainer.addView(view);

        return retView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is built on every resume before it is registered.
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
        // The overridden createRequest also shows the refresh indicator when the fragment is
        // visible.
        requestResponseReceiver.createRequest(url);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from getUpdateRate in one-second ticks; with 29500 ms left, integer division
        // shows "Next update in 29 sec". When it finishes, the message reads "Updating...".
        countDownTimer = new CountDownTimer(getUpdateRate(), 1000) {
            public void onTick(long millisUntilFinished) {
                trainMessage.setText("No tube currently available"+ System.getProperty("line.separator")+"Next update in " + (millisUntilFinished / 1000) + " sec");
            }

            public void onFinish() {
                trainMessage.setText("Updating...");
            }
        }.start();
    }

    @Override
    public long getUpdateRate() {
        // In milliseconds, so the countdown runs for 30 seconds.
        return 30000;
    }

    /**
     * used to process an entry of the lines array inside the json.
     */
    private TubeLine processTubeLine(JSONObject object) throws Exception {
        // Any missing key, or a colours array with fewer than two entries, throws; the response
        // handler catches it and drops the whole response.
        TubeLine tubeLine = new TubeLine();
        tubeLine.setId(object.getString("id"));
        tubeLine.setName(object.getString("name"));
        tubeLine.setStatus(object.getString("status"));
        // Entry 0 of colours is the background and entry 1 is the text colour; a non-string entry
        // fails the cast.
        tubeLine.setBackgroundColor((String) object.getJSONArray("colours").get(0));
        tubeLine.setTextColor((String) object.getJSONArray("colours").get(1));

        return tubeLine;
    }

    private TubeArrival processTubeArrivals(JSONObject object) throws Exception {
        TubeArrival tubeArrival = new TubeArrival();
        tubeArrival.setLineId(object.getString("lineId"));
        tubeArrival.setPlatformName(object.getString("platformName"));
        // getInt throws when timeToStation cannot be read as a number.
        tubeArrival.setTimeToStation(object.getInt("timeToStation"));
        tubeArrival.setCurrentLocation(object.getString("currentLocation"));
        tubeArrival.setTowards(object.getString("towards"));

        return tubeArrival;
    }

    /**
     * Builds one section per distinct platform, starting at the count of arrivals on earlier
     * platforms. For example, 2 Eastbound and 3 Westbound arrivals give Eastbound at 0 and
     * Westbound at 2. This only matches the list if the arrivals are already sorted by platform in
     * the same order. No arrivals give an empty array.
     */
    static TubeSectionedRecyclerViewAdapter.Section[] generateSections(ArrayList<TubeArrival> arrivals, List<TubeSectionedRecyclerViewAdapter.Section> sections) {
        int count = 0;

        // Keys are exact platform names, so names differing only in case count as separate
        // platforms.
        HashMap<String, Integer> platforms = new HashMap();
        sections.clear();

        // count number of arrivals on each platform
        for (TubeArrival item : arrivals) {
            String platform = item.getPlatformName();
            if (platforms.containsKey(platform)) {
                platforms.put(platform, platforms.get(platform) + 1);
            } else {
                platforms.put(platform, 1);
            }
        }

        // Sort the platform names
        ArrayList<String> platformsList = new ArrayList(platforms.keySet());
        // Case-insensitive order matches the comparator the response handler uses, so section
        // starts line up with the sorted arrivals.
        Collections.sort(platformsList, String.CASE_INSENSITIVE_ORDER);

        // add a section for each platform, starting at the running arrival count
        for (String platform : platformsList) {
            sections.add(new TubeSectionedRecyclerViewAdapter.Section(count, platform));
            count += platforms.get(platform);
        }

        // Returns a copy of the list just refilled, which is also left in the shared list.
        return sections.toArray(new TubeSectionedRecyclerViewAdapter.Section[sections.size()]);

    }

    /**
     * disruptionsList is assigned only when a response carries disruptions, which is also when the
     * card is made visible; a response without any hides the card.
     */
    private AlertDialog showDisruptions() {
        // AlertDialog takes its items as an array, so the list is copied into one.
        CharSequence[] disruptions = disruptionsList.toArray(new String[disruptionsList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Disruptions");
        builder.setItems(disruptions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                String disruption = disruptions[which].toString();
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public String setTitle() {
        // Returns null, so this fragment supplies no title string.
        return null;
    }

    private void initRequestResponceReceiver() {
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                // isVisible is inherited; the indicator only shows when the fragment is visible.
                getAppActivity().setRefreshing(isVisible);
            }

            public void responseReceived(final String response, long lastModified, long expiry) {
                // Parsing and all view updates are posted to the fragment's handler rather than
                // run on the calling thread.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            ArrayList<TubeArrival> arrivals = new ArrayList<>();
                            ArrayList<TubeLine> lines = new ArrayList<>();

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray linesArray = jsonObject.getJSONArray("lines");
                            JSONArray disruptArray = jsonObject.getJSONArray("disruptions");
                            // All three arrays must be present, or getJSONArray throws and the
                            // response is dropped.
                            JSONArray arrivalArray = jsonObject.getJSONArray("arrivals");

                            for (int i = 0; i < linesArray.length(); i++) {
                                JSONObject line = linesArray.getJSONObject(i);
                                lines.add(processTubeLine(line));
                            }

                            // An empty disruptions array hides the card and leaves the previous
                            // disruptionsList in place.
                            if (disruptArray.length() > 0) {
                                disruptions.setVisibility(View.VISIBLE);
                                disruptionsList = new ArrayList<>();

                                for (int i = 0; i < disruptArray.length(); i++) {
                                    JSONObject disruption = disruptArray.getJSONObject(i);
                                    disruptionsList.add(disruption.getString("description"));
                                }
                            } else {
                                disruptions.setVisibility(View.GONE);
                            }

                            // Arrivals are parsed after the disruption card is updated, so a bad
                            // arrival leaves the card changed but both lists untouched.
                            for (int i = 0; i < arrivalArray.length(); i++) {
                                JSONObject arrival = arrivalArray.getJSONObject(i);
                                arrivals.add(processTubeArrivals(arrival));
                            }

                            // One column when there is a single line or a line filter is active,
                            // otherwise two.
                            if (lines.size() == 1) {
                                tubeLines.setLayoutManager(new GridLayoutManager(getContext(), 1));
                            } else {
                                if (!lineAdapter.getSelected().equals(TubeLinesRecyclerAdapter.NO_SELECTION)) {
                                    tubeLines.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                } else {
                                    tubeLines.setLayoutManager(new GridLayoutManager(getContext(), 2));
                                }
                            }

                            lineAdapter.addAll(lines);

                            //sort it by platform name
                            Collections.sort(arrivals, new Comparator<TubeArrival>() {
                                @Override
                                public int compare(TubeArrival tube1, TubeArrival tube2) {
                                    return tube1.getPlatformName().compareToIgnoreCase(tube2.getPlatformName());
                                }
                            });

                            // Sections are rebuilt only when addAll returns false.
                            if(!adapter.addAll(arrivals, lines)) {
                                mSectionedAdapter.setSections(generateSections(arrivals, sections));
                            }

                            AbstractAppContainerActivity appActivity = getAppActivity();
                            // Skipped when getAppActivity returns null, for instance once the
                            // fragment is no longer attached.
                            if (appActivity != null) {
                                appActivity.setDone(3, isVisible, expiry);
                            }
                        } catch (Exception e) {
                            Timber.e(e, "Error processing Tube json");
                        }
                    }
                });
            }
        };
    }
}
