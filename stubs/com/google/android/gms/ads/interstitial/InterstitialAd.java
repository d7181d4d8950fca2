// Stand-in for the ad service's interstitial ad: no ad is ever served, and every load fails.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** Reports at once, through the callback's failure method, that no ad service exists here. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Runs synchronously on the calling thread, unlike the library, which reports later.
        callback.onAdFailedToLoad(new LoadAdError("no ad service in this build"));
    }

    public abstract void show(Activity activity);
}
