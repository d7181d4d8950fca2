/*
 * Launches whatever Intent the caller supplies and returns the raw outcome as an AndroidX
 * ActivityResult. It keeps ResultContract's default getImmediateResult, which returns null. Every
 * input is therefore launched, and nothing is answered up front.
 */
package app.result;

import android.content.Context;
import android.content.Intent;

public final class StartActivityForResult extends ResultContract {

    public static final Companion Companion = new Companion();

    @Override
    public Intent createLaunchIntent(Context context, Object input) {
        // Any input other than an Intent fails here with ClassCastException.
        return createLaunchIntent(context, (Intent) input);
    }

    /**
     * The caller's Intent is launched unchanged.
     */
    public Intent createLaunchIntent(Context context, Intent intent) {
        return intent;
    }

    @Override
    public androidx.activity.result.ActivityResult parseLaunchResult(int resultCode, Intent intent) {
        // The result code and Intent are passed on without being checked for success or null.
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }



    public static final class Companion {
        private Companion() {
        }
    }
}
