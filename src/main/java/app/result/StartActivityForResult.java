package app.result;

import android.content.Context;
import android.content.Intent;

public final class StartActivityForResult extends app.result.ResultContract {

    public static final a_2 a = new a_2();

    @Override
    public Intent a(Context context, Object obj) {
        return d(context, (Intent) obj);
    }

    /**
     * The caller's Intent is launched unchanged.
     */
    public Intent d(Context context, Intent intent) {
        return intent;
    }

    @Override
    public androidx.activity.result.ActivityResult c(int i, Intent intent) {
        // The result code and Intent are passed on without being checked for success or null.
        return new androidx.activity.result.ActivityResult(i, intent);
    }



    public static final class a_2 {
        private a_2() {
        }
    }
}
