package app.result;

import android.content.Context;
import android.content.Intent;

public final class RequestPermission extends ResultContract {


  @Override
  public Intent a(Context context, Object obj) {
    return d(context, (String) obj);
  }

  public Intent d(Context context, String str) {
    // Wraps the single permission into a one-element array.
    return RequestMultiplePermissions.a.a(new String[]{str});
  }

  @Override
  public ResultContract.a_3 b(Context context, Object obj) {
    return e(context, (String) obj);
  }

  public ResultContract.a_3 e(Context context, String str) {
    // Only an already granted permission gives an immediate result. Otherwise null is returned and
    // the request is launched.
    if (androidx.core.content.ContextCompat.checkSelfPermission(context, str) == 0) {
      return new ResultContract.a_3(Boolean.valueOf(true));
    }
    return null;
  }

  @Override
  public Boolean c(int resultCode, Intent intent) {
    boolean granted;
    boolean isGranted;
    if (resultCode != -1 || intent == null) {
      return Boolean.valueOf(false);
    }
    int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
    if (intArrayExtra == null) {
      granted = false;
    } else {
      granted = false;
      int index = 0;
      // Stops at the first 0, so any granted entry gives true. An empty or missing results array
      // gives false.
      while (true) {
        if (index >= intArrayExtra.length) {
          break;
        }
        if (intArrayExtra[index] == 0) {
          isGranted = true;
        } else {
          isGranted = false;
        }
        if (isGranted) {
          granted = true;
          break;
        }
        index++;
      }
    }
    return Boolean.valueOf(granted);
  }
}
