/*
 * Shows a match's live commentary as a tab that polls one url and fills a list from the JSON it
 * gets back. The url is set once by the factory method and carried across recreation through the
 * saved state bundle. On resume a fresh response receiver is built and registered for
 * cache-service broadcasts, then a refresh is posted; each refresh asks the receiver to fetch the
 * url. Replies are parsed on the handler into event objects, which are either handed to the
 * adapter or replaced by the no-commentary message.
 */
package uk.co.tallevel.common.view.matchday.match.commentary;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.matchday.match.commentary.model.CommentaryEvent;
import uk.co.tallevel.fli.clubapp.R;

public class CommentaryFragment extends HiveCoreFragment {
    private String url;
    private CommentaryRecyclerAdapter adapter;

    @Bind(R.id.fragment_commentary_recyclerview)
    public RecyclerView mRecyclerView;
    @Bind(R.id.fragment_commentary_no_commentary)
    public TextView noCommentary;

    /**
     * The url is kept in a plain field rather than in fragment arguments, so after recreation it
     * comes back only through onSaveInstanceState and onCreate.
     */
    public static CommentaryFragment newInstance(String url) {
        CommentaryFragment fragment = new CommentaryFragment();
        fragment.isTab = true;

        fragment.setUrl(url);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("url", this.url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            String stateURL = savedInstanceState.getString("url");
            // A missing or empty saved value leaves url unchanged.
            if (stateURL != null && stateURL.length() > 0) {
                this.url = stateURL;
            }
        }
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The commentary layout is inflated unattached and passed to adPosition together with the
        // base container; the base view, not this one, is returned.
        view = inflater.inflate(R.layout.fragment_commentary, container, false);

        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CommentaryRecyclerAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.fragment_basefragment_layout_container);

        int backgroundColour = Color.parseColor("#F9F9F9");

        this.adPosition(true, layout, view, backgroundColour);



        return rootView;
    }

    @Override
    protected void submitRefreshRequest() {
        this.requestResponseReceiver.createRequest(this.url);
    }

    @Override
    public long getUpdateRate() {
        // 30 * 1000 = 30000, which is thirty seconds when read as milliseconds.
        return 30 * 1000;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is built on every resume, before it is registered and before the first
        // refresh can call createRequest on it.
        this.initRequestResponceReceiver();

        this.localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        this.handler.post(this.refreshRunnable);
    }

    @Override
    public String setTitle() {
        return null;
    }

    private void initRequestResponceReceiver() {
        this.requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void responseReceived(final String response, final long lastModified, final long requestTime) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<CommentaryEvent> data = new ArrayList<>();
                            // Gson yields an array, which is copied into a list. Malformed JSON,
                            // or a null result that makes Arrays.asList throw, lands in the catch
                            // below and leaves the views as they were.
                            data.addAll(Arrays.asList((new Gson()).fromJson(response, CommentaryEvent[].class)));

                            // An empty array hides the list without clearing the adapter, so
                            // earlier rows stay in it, unseen.
                            if (data.size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                noCommentary.setVisibility(View.VISIBLE);
                            } else {
                                adapter.addAll(data);

                                noCommentary.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }

                            AbstractAppContainerActivity activity = getAppActivity();

                            // getAppActivity can be null here, so completion is reported only
                            // while an activity is present.
                            if (activity != null) {
                                activity.setDone(3, isVisible, requestTime);
                            }
                        } catch (Exception e) {
                            Timber.e(e, "Error processing commentary json");
                        }

                    }
                });
            }

            @Override
            public void createRequest(String url) {
                super.createRequest(url);

                // The refreshing indicator is driven by whether this tab is visible, so a tab that
                // is not visible starts requests without turning the indicator on.
                CommentaryFragment.this.getAppActivity().setRefreshing(CommentaryFragment.this.isVisible);
            }
        };
    }
}
