// Stand-in for the ad service's entry point: no ad service is rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises nothing: the stand-in has no ad service to start. */
    public static void initialize(Context context) {
    }
}
