/*
 * Hosts the news list screen: it builds a RecyclerView backed by a NewsCouchAdapter over the
 * injected CouchNews query, and requests the news feed through a RequestResponseReceiver. onCreate
 * must run before onCreateView because it creates the LazyLoader handed to the adapter. onResume
 * registers the receiver and posts the refresh runnable. getUpdateRate and submitRefreshRequest
 * override HiveCoreFragment hooks that supply the refresh interval and the request itself.
 */
package uk.co.tallevel.common.view.club.news;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.couchbase.lite.LiveQuery;
import com.couchbase.lite.Query;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.db.CouchNews;
import uk.co.tallevel.common.net.LazyLoader;
import uk.co.tallevel.common.view.common.AutofitRecyclerView;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.fli.clubapp.FliApplication;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class NewsListFragment extends HiveCoreFragment {

    /**
     * The value is 30 seconds in milliseconds, 1000 × 30 = 30000, and getUpdateRate returns it.
     */
    public static final long NEWS_UPDATE_RATE = 1000*30;

    /**
     * Set by NewsListFragment_MembersInjector during the inject call in onCreateView.
     */
    CouchNews couchNews;

    @Bind(R.id.fragment_newslist_list)
    AutofitRecyclerView mRecyclerView;

    private LazyLoader executorService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        executorService = new LazyLoader();
        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {

            @Override
            public void responseReceived(String response, long lastModified, long lastRequestMade) {

                AbstractAppContainerActivity activity=getAppActivity();
                if (null!=activity) {
                    // Each response is reported to the activity along with the fragment's
                    // visibility and the request time; nothing happens when the fragment has no
                    // activity.
                    activity.setDone(3, isVisible, lastRequestMade);
                }

            }

        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View returnView = super.onCreateView(inflater, container, savedInstanceState);
        view =  inflater.inflate(R.layout.fragment_newslist_container, container, false);

        ButterKnife.bind(this, view);
        // Must come before the query below, since couchNews stays null until this call fills it.
        FliApplication.application.getNewsComponent().inject(this);

        mRecyclerView.setHasFixedSize(true);

        //Grab articles
        Query query = couchNews.getQuery();

        // With no query, the list gets no adapter and stays empty.
        if(query != null){

            LiveQuery liveQuery = query.toLiveQuery();
            NewsCouchAdapter newsCouchAdapter = new NewsCouchAdapter(getContext(), executorService, liveQuery, this);
            mRecyclerView.setAdapter(newsCouchAdapter);
        }

        ViewGroup baseView=(ViewGroup) ButterKnife.findById(returnView, R.id.fragment_basefragment_layout_container);
        // set position of the advert to be at the top
        adPosition(true, baseView, this.view, getResources().getColor(R.color.cardGray));
        return returnView;
    }

    @Override
    public void onResume() {

        super.onResume();

        HiveCoreLogEntry.log("View", "Started", "NewsList", "", getActivity(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
        // Responses come back as local broadcasts with this action, so the receiver is registered
        // before refreshRunnable is posted.
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {

        super.onPause();

        HiveCoreLogEntry.log("View", "Stopped", "NewsList", "", getActivity(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
    }

    @Override
    public long getUpdateRate() {
        return NEWS_UPDATE_RATE;
    }

    @Override
    protected void submitRefreshRequest() {

        // Passes the fragment's visibility as the refreshing state, then asks the receiver to
        // issue the news list request.
        getAppActivity().setRefreshing(isVisible);
        String request="http://feeds.clubnews.example/api/v2/news/list?id=41";
        requestResponseReceiver.createRequest(request);
    }

    @Override
    public String setTitle()
    {
        return getString(R.string.news_nav_item_name);
    }
}
