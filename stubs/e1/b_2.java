// Stand-in for the ad service's interstitial load callback.
package e1;

import R0.l_2;

public abstract class b_2 {

    /** The load failed. */
    public abstract void a(l_2 error);

    /** The load gave an ad. */
    public abstract void b(Object ad);
}
