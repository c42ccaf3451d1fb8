/*
 * Shows a timeline of stored tweets of one type and refreshes it from a feed url. newInstance
 * records the url and resolves the tweet type through a getType method found by reflection.
 * onCreateView turns that type into a Couchbase query and hands its live query to a
 * TweetCouchAdapter. onResume registers a receiver for cache-service responses and posts the
 * refresh runnable; submitRefreshRequest uses that receiver to request the url. url and type are
 * saved with the instance state and restored in onCreate.
 */
package uk.co.tallevel.common.view.social.twitter;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.Query;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.CouchTweet;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.fli.config.AppSpecificVariables;

public class TweetTimelineFragment extends HiveCoreFragment {
    /**
     * Returned by getUpdateRate as this fragment's refresh rate.
     */
    public final static long TWEET_UPDATE_RATE = 30000;

    private String url = "";
    @Bind(R.id.fragment_tweet_list)
    public RecyclerView mRecyclerView;
    private TweetCouchAdapter tweetAdapter;
    private String type;

    /**
     * getType is invoked as a static method, with a null receiver, on the class held in
     * cacheInterceptor; any reflection failure is thrown to the caller.
     */
    public static TweetTimelineFragment newInstance(String url) throws Exception {
        TweetTimelineFragment ttf = new TweetTimelineFragment();
        ttf.isTab = true;
        ttf.setUrl(url);
        ttf.type = (String) AppSpecificVariables.cacheInterceptor.getMethod("getType", String.class).invoke(null,url);
        return ttf;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public long getUpdateRate() {
        return TWEET_UPDATE_RATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the values come back from onSaveInstanceState; on first creation
        // newInstance has already set them.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class returns the outer layout; the tweet list is inflated separately and then
        // added into that layout's container.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_tweets_list, container, false);

        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // When no query exists for type, no adapter is set and the list stays empty.
        Query query = CouchTweet.getQuery(type);
        if(query != null) {
            tweetAdapter = new TweetCouchAdapter(getContext(), query.toLiveQuery(), this, url);
            mRecyclerView.setAdapter(tweetAdapter);
        }

        ((ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is created on each resume; for each response it calls setDone on the
        // activity with 3, the visibility flag and the request time, but only while an activity is
        // attached.
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void responseReceived(String response, long lastModified, long requestTime) {
                AbstractAppContainerActivity aaca = getAppActivity();
                if (aaca != null) {
                    aaca.setDone(3, isVisible, requestTime);
                }
            }
        };

        localBroadcastManager.registerReceiver(requestResponseReceiver,
                new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));

        // The refresh runnable is posted only after the receiver exists, because
        // submitRefreshRequest sends its request through that receiver.
        handler.post(refreshRunnable);

    }

    @Override
    protected void submitRefreshRequest() {
        // Needs an attached activity and a receiver created in onResume; it passes the visibility
        // flag to setRefreshing and then asks the receiver to fetch url.
        AbstractAppContainerActivity aaca = getAppActivity();
        aaca.setRefreshing(isVisible);
        requestResponseReceiver.createRequest(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference to the inflated list once its view is destroyed.
        view = null;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Saved so that onCreate can restore both values after the fragment is recreated.
        state.putString("url", url);
        state.putString("type", type);
        super.onSaveInstanceState(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String setTitle() {
        return null;
    }

    protected String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

}
