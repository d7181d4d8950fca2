/*
 * Bridges AndroidX ActivityResultContract to three hooks that take and return Object. The final
 * createIntent, getSynchronousResult and parseResult each forward to exactly one hook. Subclasses
 * can therefore change behaviour only through the hooks.
 */
package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * createLaunchIntent builds the launch Intent and parseLaunchResult turns the returned code and
 * Intent into a result. By default getImmediateResult gives null, meaning no result is known
 * before launching; subclasses return an ImmediateResult that holds one.
 */
public abstract class ResultContract extends ActivityResultContract<Object, Object> {

  /**
   * Wrapping the value lets a null value still count as a known result. Only a null
   * ImmediateResult means "launch".
   */
  public static final class ImmediateResult {
    private final Object value;

    public ImmediateResult(Object value) {
      this.value = value;
    }

    public final Object getValue() {
      return value;
    }
  }

  public abstract Intent createLaunchIntent(Context context, Object input);

  public abstract Object parseLaunchResult(int resultCode, Intent intent);

  public ImmediateResult getImmediateResult(Context context, Object input) {
    return null;
  }

  @Override
  public final Intent createIntent(Context context, Object input) {
    return createLaunchIntent(context, input);
  }

  @Override
  public final SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
    ImmediateResult result = getImmediateResult(context, input);
    // A null here tells the AndroidX launcher to start the Intent and later call parseResult. A
    // non-null SynchronousResult delivers its value without launching anything.
    return result == null ? null : new SynchronousResult<>(result.getValue());
  }

  @Override
  public final Object parseResult(int resultCode, Intent intent) {
    return parseLaunchResult(resultCode, intent);
  }
}
