// Stand-in for the ad service's base banner view: loading a request serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's, which extends ViewGroup directly.
 */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /** Loads nothing: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
