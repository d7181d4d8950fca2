// Stand-in for the ad service's banner view: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
