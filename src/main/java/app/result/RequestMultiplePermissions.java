/*
 * Requests several Android runtime permissions at once and reports, for each name, whether it was
 * granted. createLaunchIntent delegates to Companion.createIntent. getImmediateResult checks every
 * name before any launch and answers at once only when nothing needs asking. parseLaunchResult
 * reads back the names and grant codes from the returned Intent and pairs them by position. The
 * Object overloads cast their input to String[], so any other input type fails with
 * ClassCastException before any work is done.
 */
package app.result;

import androidx.core.content.ContextCompat;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ResultContract {

    /**
     * Shared instance that gives this class and RequestPermission the same createIntent.
     * Companion's private constructor makes this field the only way to reach it.
     */
    public static final Companion Companion = new Companion();


    @Override
    public Intent createLaunchIntent(Context context, Object input) {
        // ResultContract hands the input over as Object. The cast picks the typed overload below.
        return createLaunchIntent(context, (String[]) input);
    }

    public Intent createLaunchIntent(Context context, String[] permissions) {
        return Companion.createIntent(permissions);
    }

    @Override
    public ImmediateResult getImmediateResult(Context context, Object input) {
        return getImmediateResult(context, (String[]) input);
    }

    /**
     * A null return means the request must be launched. A non-null result maps every name to true.
     * For example, {CAMERA, STORAGE} with only CAMERA held returns null when it reaches STORAGE;
     * with both held it returns {CAMERA=true, STORAGE=true}.
     */
    public ImmediateResult getImmediateResult(Context context, String[] permissions) {
        ImmediateResult result;
        // An empty request gets an immediate result, without any launch.
        if (permissions.length == 0) {
            // The empty map is still wrapped in an ImmediateResult. getSynchronousResult therefore
            // returns a non-null SynchronousResult whose value is {}.
            result = new ImmediateResult(MapsKt.emptyMap());
        } else {
            int size = permissions.length;

            for(int index = 0; index < size; ++index) {
                String permission = permissions[index];
                // Names are checked in array order, and the loop returns at the first one not
                // held. Later names are not checked at all.
                int grantState = ContextCompat.checkSelfPermission(context, permission);
                // A single permission that is not granted makes the whole request go through a
                // launch.
                if (grantState != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
            }

            // Kotlin's mapCapacity turns the entry count into a capacity that avoids rehashing.
            // For a handful of names, the floor of 16 wins.
            size = RangesKt.coerceAtLeast(MapsKt.mapCapacity(permissions.length), 16);
            LinkedHashMap grants = new LinkedHashMap(size);
            // size is reused to hold the array length again for the filling loop.
            size = permissions.length;

            // Repeated permission names collapse into one key, and insertion order is kept.
            for(int index = 0; index < size; ++index) {
                String permission = permissions[index];
                // Every value can be true because reaching this line means the check loop passed
                // every name.
                grants.put(permission, true);
            }

            result = new ImmediateResult(grants);
        }

        return result;
    }

    @Override
    public Map parseLaunchResult(int resultCode, Intent intent) {
        // Any code but RESULT_OK, a null Intent, or a missing extra gives the same fallback
        // result.
        if (resultCode != Activity.RESULT_OK) {
            return MapsKt.emptyMap();
        } else if (intent == null) {
            return MapsKt.emptyMap();
        } else {
            // This is the same key that createIntent writes. The names are read from the returned
            // Intent, so they line up with the results array beside them.
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults != null && permissions != null) {
                Collection grantedList = new ArrayList(grantResults.length);
                int count = grantResults.length;

                for(int index = 0; index < count; ++index) {
                    int grantResult = grantResults[index];
                    // Only PERMISSION_GRANTED counts as granted. The results are then combined
                    // with the permissions array by position.
                    boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                    grantedList.add(granted);
                }

                // filterNotNull drops null names. zip stops at the shorter of the two lists, so
                // surplus names or results are left out. toMap keeps the last flag for a repeated
                // name. For example, names {CAMERA, STORAGE} with results {0, -1} give
                // {CAMERA=true, STORAGE=false}.
                return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantedList));
            } else {
                return MapsKt.emptyMap();
            }
        }
    }



    public static final class Companion {
        private Companion() {
        }

        /**
         * The Context-free signature lets the contracts build the Intent without one. The names
         * array is stored as given, with duplicates and order unchanged.
         */
        public final Intent createIntent(String[] permissions) {
            // This extra key must match the one read in parseLaunchResult(). RequestPermission
            // builds its Intent here too, so both contracts share the action and the key.
            return (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        }
    }
}
