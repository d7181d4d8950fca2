// Stand-in for the ad service's base banner view: loading a request serves no ad.
package R0;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j_2 extends FrameLayout {

    public j_2(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    /** Loads nothing: the banner stays empty. */
    public void b(g_2 request) {
    }
}
