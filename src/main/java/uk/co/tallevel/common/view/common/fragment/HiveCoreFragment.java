/*
 * Extends tracked fragments with a banner ad slot, a periodic refresh loop and tab-aware toolbar
 * handling. onCreate looks up the ad type and unit id that the host activity maps to this fragment
 * class. onCreateView inflates a shared layout and builds the ad view, and subclasses then call
 * adPosition to place it and add their content. Subclasses supply submitRefreshRequest and
 * getUpdateRate, and refreshRunnable reposts itself on handler until onPause or onDestroy clears
 * it. Ad loads that fail with a network error retry after one second on adsHandler.
 */
package uk.co.tallevel.common.view.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.LinkedList;

import uk.co.tallevel.common.view.common.AdHashMap;
import uk.co.tallevel.common.view.common.listeners.RequestResponseReceiver;
import uk.co.tallevel.common.view.util.UtilityFunctions;
import uk.co.tallevel.fli.clubapp.AppContainerActivity;
import uk.co.tallevel.fli.clubapp.R;
import uk.co.tallevel.hivecore.app.shared.HiveCoreLogEntry;

public abstract class HiveCoreFragment extends TrackedFragment implements ExpandToolbarInterface {

    /**
     * Runs refreshRunnable; it is created in onCreate, so it is null before then.
     */
    protected Handler handler;
    /**
     * Set by subclasses; onPause unregisters it when non-null.
     */
    protected RequestResponseReceiver requestResponseReceiver;
    protected LocalBroadcastManager localBroadcastManager;

    /**
     * When true, visibility follows setUserVisibleHint, and the toolbar is not expanded and
     * hivecore updates are not hidden on pause.
     */
    protected boolean isTab = false;
    protected boolean isVisible = false;
    protected boolean isTabVisible = false;
    protected boolean pendingHiveCoreRequest = false;

    private LinearLayout adBottom;
    private LinearLayout adTop;
    private AdHashMap.AdType adType;
    private LinearLayout layoutAd;
    private String adId;
    private AdView mAdView;
    private PublisherAdView mAdView3p;
    /**
     * Kept apart from handler so ad retries can be cancelled separately from refresh work.
     */
    private Handler adsHandler = new Handler();

    public static void launchExternalLink(String url, String title, String tag, Context context) {
        // Check the state of the DTN Manager via its sticky status broadcast
        boolean dtnState = false;
        // With a null receiver this registers nothing and returns the current sticky broadcast for
        // the action, or null if none was sent.
        Intent dtnStateIntent = context.registerReceiver(null, new IntentFilter("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.ACTION_DTN_MANAGER_STATUS"));
        String fixedUrl = url;
        if (url.startsWith("//")) {
            fixedUrl = "http:" + url;
        } else if (url.startsWith("file://")) {
            fixedUrl = url.replace("file://", "http://");
        }
        if (dtnStateIntent != null) {
            dtnState = dtnStateIntent.getBooleanExtra("uk.co.tallevel.hivecore.app.dtn.DTNManagerService.EXTRA_DTN_MANAGER_STATE", false);
        }
        // This is only a warning; the link is still opened.
        if (dtnState) {
            Toast.makeText(context.getApplicationContext(), "This may not work at the stadium", Toast.LENGTH_LONG).show();
        }

        // Logged before the launch attempt, so a link that fails to open is still recorded.
        HiveCoreLogEntry.log("ExternalLink", tag, fixedUrl, title, context.getApplicationContext(), "d1d42ff5-9ac8-44f8-b507-a494c3bb8292");
        // startActivity throws when no app can handle the URI; any exception is reported to the
        // user as a toast.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fixedUrl));
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), "Could not load page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the already configured view with a fresh request; it is posted only after a
     * network-error failure.
     */
    private Runnable doubleClickRetry = new Runnable() {
        @Override
        public void run() {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mAdView3p.loadAd(adRequest);
        }
    };

    private Runnable adMobRetry = new Runnable() {
        @Override
        public void run() {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    };

    /**
     * Each run schedules the next one, so once posted it repeats every getUpdateRate()
     * milliseconds until the handler's callbacks are removed.
     */
    protected final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            submitRefreshRequest();

            // Schedule the next refresh
            handler.postDelayed(refreshRunnable, getUpdateRate());
        }
    };

    /**
     * Delay in milliseconds, since it is passed to postDelayed.
     */
    public abstract long getUpdateRate();

    protected abstract void submitRefreshRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof AppContainerActivity) {
            // The map is keyed by fragment class, and its list holds the AdType first and the unit
            // id String last; any other order fails the casts.
            LinkedList<Object> adstuff = ((AppContainerActivity)getActivity()).getAdViews().get(this.getClass());
            if (adstuff != null) {
                adType = (AdHashMap.AdType) adstuff.getFirst();
                adId = (String) adstuff.getLast();
            }
        } else {
            // Hosts other than AppContainerActivity get no ad.
            adType = AdHashMap.AdType.NONE;
            adId = "";
        }

        handler = new Handler();
        // Uses the application context, so the manager is not tied to the activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.fragment_basefragment, container, false);
        expandToolbar();
        adTop = (LinearLayout)newView.findViewById(R.id.ad_top);
        adBottom = (LinearLayout)newView.findViewById(R.id.ad_bottom);
        // Only builds layoutAd; it stays detached until a subclass calls adPosition.
        initAd(adType);
        return newView;
    }

    /**
     * Call after onCreateView. It puts layoutAd in the top or bottom slot, shows and colours that
     * slot, then appends view to container. layoutAd may have only one parent, so a second call
     * throws IllegalStateException, and a null bottom fails on unboxing.
     */
    protected void adPosition(Boolean bottom, ViewGroup container, View view, int color) {

            if (bottom) {
                adBottom.setVisibility(View.VISIBLE);
                adBottom.addView(layoutAd);
                adBottom.setBackgroundColor(color);
            } else {
                adTop.setVisibility(View.VISIBLE);
                adTop.addView(layoutAd);
                adTop.setBackgroundColor(color);
            }
            container.addView(view);

    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending callback and message, which stops the refresh loop.
        handler.removeCallbacksAndMessages(null);

        if (requestResponseReceiver != null) {
            localBroadcastManager.unregisterReceiver(requestResponseReceiver);
        }

        // Only the two ad retries are cancelled; a load already in flight can still call the
        // listeners.
        adsHandler.removeCallbacks(doubleClickRetry);
        adsHandler.removeCallbacks(adMobRetry);

        // Tab fragments leave hivecore updates as they are.
        if (!isTab) {
            getAppActivity().hideHivecoreUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        adsHandler.removeCallbacksAndMessages(null);
        // Each ad view exists only for its own ad type, so either one may be null.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdView3p != null) {
            mAdView3p.destroy();
        }
    }

    private void initAd(AdHashMap.AdType adType) {
        // Margins are 4dp on each side, converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(UtilityFunctions.convertDptoPixels(4), UtilityFunctions.convertDptoPixels(4), UtilityFunctions.convertDptoPixels(4), UtilityFunctions.convertDptoPixels(4));
        layoutAd = new LinearLayout(getActivity());
        // NONE, or a type with no branch, leaves layoutAd empty, so adPosition shows an empty
        // slot.
        if(adType == AdHashMap.AdType.DOUBLE_CLICK) {
            mAdView3p = new PublisherAdView(getActivity());
            mAdView3p.setLayoutParams(lp);

            mAdView3p.setAdUnitId(adId);
            mAdView3p.setAdSizes(AdSize.SMART_BANNER);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mAdView3p.setVisibility(View.VISIBLE);
            layoutAd.addView(mAdView3p);
            mAdView3p.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Hidden until a load succeeds. Each network-error failure posts another
                    // retry, so retries repeat every 1000 ms while that error persists; other
                    // errors leave the ad hidden.
                    mAdView3p.setVisibility(View.GONE);
                    if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR){
                        adsHandler.postDelayed(doubleClickRetry, 1000); //send message after delay
                    }
                }

                @Override
                public void onAdLoaded() {
                    mAdView3p.setVisibility(View.VISIBLE);
                }
            });
            // The listener is set before the first load so that load's failure is handled.
            mAdView3p.loadAd(adRequest);
        } else if(adType == AdHashMap.AdType.AD_MOB) {
            mAdView = new AdView(getActivity());
            mAdView.setLayoutParams(lp);

            mAdView.setAdUnitId(adId);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setVisibility(View.VISIBLE);
            layoutAd.addView(mAdView);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Same hide-and-retry rule as the DOUBLE_CLICK branch, using adMobRetry.
                    mAdView.setVisibility(View.GONE);
                    if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR){
                        adsHandler.postDelayed(adMobRetry, 1000); //send message after delay
                    }
                }

                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears any ad retry still pending when the fragment leaves its activity.
        adsHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void expandToolbar(){
        if (!isTab) {
            // Below API 21 the toolbar expands without animation; from 21 it animates.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                getAppActivity().getAppBarLayout().setExpanded(true, false);
            } else {
                getAppActivity().getAppBarLayout().setExpanded(true, true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible)
    {
        // Only tabs take visibility from this hint; non-tab fragments set isVisible in onResume.
        super.setUserVisibleHint(visible);
        if (this.isTab)
        {
            isVisible = visible;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isTab) {
            isVisible = true;
        }
    }
}
