/*
 * Shows a live departure board for one url, grouped into sections by destination, with a card that
 * opens a dialog of board messages. On resume the fragment registers a broadcast receiver for
 * responses and posts the base class's refresh runnable. submitRefreshRequest asks the receiver
 * for the url and starts a countdown shown in the empty-state text. Each response is parsed on the
 * handler and sorted by destination. It is then pushed into the row adapter, which a sectioned
 * adapter wraps with headers from generateSections. Responses rely on the views and adapters
 * created in onCreateView, and any failure while handling one is logged.
 */
package uk.co.tallevel.common.view.travel.train;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.travel.train.model.DepartureBoard;
import uk.co.tallevel.common.view.travel.train.model.TrainDeparture;
import uk.co.tallevel.common.view.travel.tube.widget.TubeSectionedRecyclerViewAdapter;
import uk.co.tallevel.fli.clubapp.R;

public class TrainTimetableFragment extends HiveCoreFragment {
    @Bind(R.id.fragment_traintimes_list)
    RecyclerView trainList;
    @Bind(R.id.fragment_train_messages)
    CardView messages;

    @Bind(R.id.fragment_train_empty)
    LinearLayout layoutEmpty;
    @Bind(R.id.fragment_train_train_img)
    IconTextView trainImage;
    @Bind(R.id.fragment_train_train_msg)
    TextView trainMessage;

    /**
     * Countdown shown in trainMessage between refreshes; each refresh request cancels the previous
     * one and replaces it.
     */
    private CountDownTimer cToUpdate;
    /**
     * Messages from the last board that had any, read by showMessages; null until such a board
     * arrives.
     */
    private ArrayList<String> messageList;
    /**
     * Reused list that generateSections clears and refills on every response.
     */
    private List<TubeSectionedRecyclerViewAdapter.Section> sections;

    TrainDeparturesRecyclerAdapter trainDeparturesRecyclerAdapter;
    TubeSectionedRecyclerViewAdapter mSectionedAdapter;
    /**
     * Address requested on each refresh; the Icepick injector saves and restores it across
     * recreation.
     */
    String url;

    /**
     * Marks the new fragment as a tab and stores the url it will request.
     */
    public static TrainTimetableFragment newInstance(String url) {
        TrainTimetableFragment trainTimetableFragment = new TrainTimetableFragment();
        trainTimetableFragment.isTab = true;
        trainTimetableFragment.setUrl(url);
        return trainTimetableFragment;
    }

    /**
     * Built afresh on each onResume before registration; createRequest also sets the refreshing
     * indicator to the fragment's visibility.
     */
    private void initRequestResponceReceiver() {
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void createRequest(String url) {
                super.createRequest(url);
                getAppActivity().setRefreshing(isVisible);
            }

            @Override
            public void responseReceived(final String response, long timeToLive, long expiry) {
                // Parsing and view updates are posted to the handler rather than run inside the
                // receiver callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DepartureBoard departureBoard = new Gson().fromJson(response, DepartureBoard.class);
                            ArrayList<TrainDeparture> departures = departureBoard.getDepartures();

                            //determine sections based on destination
                            Collections.sort(departures, new Comparator<TrainDeparture>() {
                                // Case-insensitive order matches generateSections, so each
                                // destination's rows sit together at the offsets its section
                                // records.
                                @Override
                                public int compare(TrainDeparture lhs, TrainDeparture rhs) {
                                    return lhs.getDestination().compareToIgnoreCase(rhs.getDestination());
                                }
                            });

                            // Without messages, the card is hidden; the previous messageList is
                            // left as it was.
                            if (departureBoard.getMessages() != null) {
                                messages.setVisibility(View.VISIBLE);
                                messageList = departureBoard.getMessages();
                            } else {
                                messages.setVisibility(View.GONE);
                            }

                            // The flat sorted list goes to the row adapter, and the sectioned
                            // adapter then places headers at the computed start positions.
                            trainDeparturesRecyclerAdapter.addAll(departures);
                            mSectionedAdapter.setSections(generateSections(departures, sections));
                            trainDeparturesRecyclerAdapter.setSectionedAdapter(mSectionedAdapter);


                            AbstractAppContainerActivity appActivity = getAppActivity();
                            if (appActivity != null) {
                                // The completion report is skipped when getAppActivity returns
                                // null.
                                appActivity.setDone(3, isVisible, expiry);
                            }
                        } catch (Exception e) {
                            // Any failure in parsing or updating views is logged here and not
                            // rethrown, so one bad response does not end the receiver.
                            Timber.e(e,"Error processing train json for display");
                        }
                    }
                });
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.fragment_traintimes, container, false);
        ButterKnife.bind(this, this.view);

        // Each tap builds a new dialog from the current messageList.
        messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessages().show();
            }
        });

        trainList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The row adapter receives the empty-state layout along with the context.
        trainDeparturesRecyclerAdapter = new TrainDeparturesRecyclerAdapter(getContext(), layoutEmpty);
        mSectionedAdapter = new TubeSectionedRecyclerViewAdapter(getContext(), R.layout.section, R.id.section_text, trainDeparturesRecyclerAdapter);
        sections = new ArrayList<>();
        trainList.setAdapter(mSectionedAdapter);

        //add the fragment layout to the view which contains the activity container
        ViewGroup frag = (ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container);
        frag.addView(this.view);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        initRequestResponceReceiver();
        // Only broadcasts with this action reach the receiver.
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        // The refresh is posted rather than run, so it executes after onResume returns.
        handler.post(refreshRunnable);
    }

    /**
     * Counts the departures per destination, sorts the distinct names case-insensitively, and
     * gives each section the start index of its run, assuming the list is sorted the same way. For
     * destinations A, A, B, C, C, C the counts are 2, 1 and 3, and the sections start at 0, 2 and
     * 3. An empty list yields no sections.
     */
    public static TubeSectionedRecyclerViewAdapter.Section[] generateSections(ArrayList<TrainDeparture> trainDepartures, List<TubeSectionedRecyclerViewAdapter.Section> sections) {
        Map<String, Integer> dests = new HashMap();
        int position = 0;
        // Clears the caller's list so that it ends up holding exactly the sections returned.
        sections.clear();

        for (TrainDeparture trainDeparture : trainDepartures) {
            String dest = trainDeparture.getDestination();
            if (dests.containsKey(dest)) {
                dests.put(dest, dests.get(dest) + 1);
            } else {
                dests.put(dest, 1);
            }
        }

        ArrayList<String> sortedKeys = new ArrayList(dests.keySet());
        Collections.sort(sortedKeys, String.CASE_INSENSITIVE_ORDER);

        for (String dest : sortedKeys) {
            sections.add(new TubeSectionedRecyclerViewAdapter.Section(position, dest));
            position += dests.get(dest);
        }

        return sections.toArray(new TubeSectionedRecyclerViewAdapter.Section[sections.size()]);
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void submitRefreshRequest() {
        // The request goes out first, and the countdown then shows the seconds until the next
        // update.
        requestResponseReceiver.createRequest(url);

        if(cToUpdate!=null) cToUpdate.cancel();
        // Ticks once a second over getUpdateRate; the division truncates, so 12500 ms left shows
        // 12 sec.
        cToUpdate = new CountDownTimer(getUpdateRate(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                trainMessage.setText("No train currently available" + System.getProperty("line.separator") + "Next update in " + (millisUntilFinished / 1000) + " sec");
            }
            @Override
            public void onFinish() {
                trainMessage.setText("Updating...");
            }
        }.start();
    }

    @Override
    public long getUpdateRate() {
        // Milliseconds, so 30 seconds; this also sets the countdown length in
        // submitRefreshRequest.
        return 30000;
    }


    private AlertDialog showMessages() {
        ArrayList<Spanned> spannedMessages = new ArrayList<>();
        // Each message is parsed as HTML so that its markup appears styled in the dialog list.
        for(String message: messageList) {
            spannedMessages.add(Html.fromHtml(message));
        }
        CharSequence[] cs = spannedMessages.toArray(new Spanned[spannedMessages.size()]);

        AlertDialog.Builder messageDialog = new AlertDialog.Builder(getContext());
        messageDialog.setTitle("Messages");
        // Tapping an item does nothing; the list is for display only.
        messageDialog.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
            }
        });
        return messageDialog.create();
    }

    @Override
    public String setTitle() {
        // No title is supplied for this tab fragment.
        return null;
    }
}
