// Stand-in for the ad service's interstitial ad: no ad is ever served, and every load fails.
package e1;

import android.app.Activity;
import android.content.Context;

import R0.g_2;
import R0.l_2;

public abstract class a_2 {

    /** Reports at once, through the callback's failure method, that no ad service exists here. */
    public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
        callback.a(new l_2("no ad service in this build"));
    }

    public abstract void e(Activity activity);
}
