// Stand-in for the ad service's interstitial load callback.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    /** The load failed. */
    public abstract void onAdFailedToLoad(LoadAdError error);

    /** The load gave an ad. */
    public abstract void onAdLoaded(InterstitialAd ad);
}
