// Stand-in for Google Mobile Ads' AdListener (not served pre-androidx): ad load events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
