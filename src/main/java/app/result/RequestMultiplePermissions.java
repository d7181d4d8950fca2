package app.result;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends app.result.ResultContract {

    public static final a_2 a = new a_2();


    @Override
    public Intent a(Context context, Object obj) {
        return d(context, (String[]) obj);
    }

    public Intent d(Context context, String[] strArr) {
        return a.a(strArr);
    }

    @Override
    public ResultContract.a_3 b(Context context, Object obj) {
        return e(context, (String[]) obj);
    }

    public ResultContract.a_3 e(Context context, String[] strArr) {
        ResultContract.a_3 result;
        // An empty request gets an immediate result, without any launch.
        if (strArr.length == 0) {
            result = new ResultContract.a_3(MapsKt.emptyMap());
        } else {
            String[] permissions = strArr;
            int size = strArr.length;

            for(int index = 0; index < size; ++index) {
                String permission = permissions[index];
                int grantState = ContextCompat.checkSelfPermission(context, permission);
                // A single permission that is not granted makes the whole request go through a
                // launch.
                if (grantState != 0) {
                    return null;
                }
            }

            size = RangesKt.coerceAtLeast(MapsKt.mapCapacity(strArr.length), 16);
            LinkedHashMap grants = new LinkedHashMap(size);
            String[] requested = strArr;
            size = strArr.length;

            Pair pair;
            // Repeated permission names collapse into one key, and insertion order is kept.
            for(int index = 0; index < size; ++index) {
                String permission = requested[index];
               pair = TuplesKt.to(permission, true);
                grants.put(pair.getFirst(), pair.getSecond());
            }

            result = new ResultContract.a_3(grants);
        }

        return result;
    }

    @Override
    public Map c(int resultCode, Intent intent) {
        // -1 is RESULT_OK. Any other code, a null Intent, or a missing extra gives the same
        // fallback result.
        if (resultCode != -1) {
            return MapsKt.emptyMap();
        } else if (intent == null) {
            return MapsKt.emptyMap();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                Collection grantedList = (Collection)(new ArrayList(grantResults.length));
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int it = grantResults[index];
                    // Only 0 counts as granted. The results are then combined with the permissions
                    // array by position.
                    boolean granted = it == 0;
                    grantedList.add(granted);
                }

                return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), (Iterable)grantedList));
            } else {
                return MapsKt.emptyMap();
            }
        }
    }



    public static final class a_2 {
        private a_2() {
        }

        public final Intent a(String[] permissions) {
            // This extra key must match the one read in c(). c_2 builds its Intent here too, so
            // both contracts share the action and the key.
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
            return intent;
        }
    }
}
