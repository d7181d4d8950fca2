/*
 * Requests a single runtime permission and reports the outcome as a Boolean. The launch Intent is
 * RequestMultiplePermissions' Intent with a one-element array, so both contracts use one action
 * and one extra key. The contract answers true without launching when the permission is already
 * held. Otherwise it reduces the returned grant codes to one flag.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class RequestPermission extends ResultContract {


  @Override
  public Intent createLaunchIntent(Context context, Object input) {
    // Any input other than a String fails the cast with ClassCastException.
    return createLaunchIntent(context, (String) input);
  }

  public Intent createLaunchIntent(Context context, String permission) {
    // Wraps the single permission into a one-element array.
    return RequestMultiplePermissions.Companion.createIntent(new String[]{permission});
  }

  @Override
  public ImmediateResult getImmediateResult(Context context, Object input) {
    return getImmediateResult(context, (String) input);
  }

  public ImmediateResult getImmediateResult(Context context, String permission) {
    // Only an already granted permission gives an immediate result. Otherwise null is returned and
    // the request is launched.
    if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
      return new ImmediateResult(true);
    }
    return null;
  }

  @Override
  public Boolean parseLaunchResult(int resultCode, Intent intent) {
    boolean granted;
    if (resultCode != Activity.RESULT_OK || intent == null) {
      return false;
    }
    // Only the results array is read. The names extra is ignored, so the flag depends only on the
    // codes. For example, results {-1, 0} give true at index 1, and {-1} gives false.
    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
    if (grantResults == null) {
      granted = false;
    } else {
      granted = false;
      int index = 0;
      // Stops at the first PERMISSION_GRANTED, so any granted entry gives true. An empty or
      // missing results array gives false.
      while (true) {
        if (index >= grantResults.length) {
          break;
        }
        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
          granted = true;
          break;
        }
        index++;
      }
    }
    return granted;
  }
}
