/*
 * Shows a list of partner images that open links when tapped, filled from a JSON feed fetched
 * through a broadcast-based request receiver. onCreateView inflates the list layout into the base
 * fragment's container and installs a receiver whose response handler parses the array into
 * Partner objects and replaces the adapter's contents. onResume registers that receiver for
 * cache-service response broadcasts and posts the base class's refreshRunnable.
 * submitRefreshRequest asks the receiver for the feed address held in url, which survives state
 * saves.
 */
package uk.co.tallevel.common.view.club.partners;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import timber.log.Timber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.tallevel.common.activities.AbstractAppContainerActivity;
import uk.co.tallevel.common.view.club.partners.model.Partner;
import uk.co.tallevel.common.view.common.fragment.HiveCoreFragment;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public class PartnersFragment extends HiveCoreFragment {

    /**
     * The recycler view to be bound to the layout
     */
    @Bind(R.id.fragment_partner_list)
    public RecyclerView mRecyclerView;

    /**
     * Feed address requested by submitRefreshRequest; onSaveInstanceState stores it under "url"
     * and onCreate restores it, so a recreated fragment asks for the same feed.
     */
    private String url = "http://app.feeds.example/FeedServer/content?pageType=partners&value=53a19450e4b0a13b46ec4c7c&returnType=json";

    /**
     * Builds a Partner from one feed entry: a missing "url" becomes an empty string through
     * optString, and the image is decoded from base64 only when the "image" text is non-empty; a
     * decode failure propagates to the caller.
     */
    private static Partner processPartner(JSONObject p) throws Exception {
        Partner partner = new Partner();
        partner.setUrl(p.optString("url"));
        String image = p.optString("image");
        if (!image.isEmpty()) {
            partner.setImage(UtilityFunctions.decodeBase64(image));
        }
        return partner;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null) {
            String savedUrl = savedInstanceState.getString("url");
            // A null or empty saved value is ignored, leaving the field's initial address in
            // place.
            if (savedUrl!=null && savedUrl.length()>0) {
                url = savedUrl;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment's view is the returned root; this fragment's own layout is inflated
        // separately and added into that root's container below.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_parterlist_container, container, false);

        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Final so the anonymous receiver below can push parsed partners into it.
        final PartnersRecyclerAdapter adapter = new PartnersRecyclerAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        requestResponseReceiver = new RequestResponseReceiver(getActivity()) {
            @Override
            public void responseReceived(final String response, long lastModified, final long requestTime) {
                // Parsing and the adapter update are posted to handler rather than run inside the
                // broadcast callback itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<Partner> parterlist = new ArrayList<Partner>();
                            // Any malformed entry or failed image decode throws out of the loop
                            // into the catch, so the adapter keeps its previous contents instead
                            // of showing a partial list.
                            JSONArray ja = new JSONArray(response);
                            for (int i = 0; i < ja.length(); i++) {
                                parterlist.add(processPartner(ja.getJSONObject(i)));
                            }
                            // addAll replaces rather than appends, so each response shows exactly
                            // the latest feed.
                            adapter.addAll(parterlist);
                            // The fragment may have lost its activity by the time the runnable
                            // runs, so the completion report is skipped when getAppActivity
                            // returns null.
                            AbstractAppContainerActivity activity = getAppActivity();
                            if (activity!=null) {
                                activity.setDone(3, isVisible, requestTime);
                            }
                        } catch (Exception e) {
                            Timber.e(e, "Error processing partners json for display");
                        }
                    }
                });
            }
        };

        ((ViewGroup) v.findViewById(R.id.fragment_basefragment_layout_container)).addView(view);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        HiveCoreLogEntry.log("View", "Started", "Partners", "", getActivity(), "YOUR_HIVECORE_APP_ID");
        // Registration runs on every resume, and the refresh is posted only after it, so the
        // receiver is listening when the response broadcast arrives.
        localBroadcastManager.registerReceiver(requestResponseReceiver, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.cache.service.RESPONSE"));
        handler.post(refreshRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        HiveCoreLogEntry.log("View", "Stopped", "Partners", "", getActivity(), "YOUR_HIVECORE_APP_ID");
    }

    @Override
    protected void submitRefreshRequest() {
        // Uses the current url field, so an address restored in onCreate is the one fetched.
        requestResponseReceiver.createRequest(url);
    }

    @Override
    public String setTitle() { return getString(R.string.partners_nav_item_name); }

    @Override
    public long getUpdateRate() { return 600000L; }
}
