package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * a builds the launch Intent and c turns the returned code and Intent into a result. By default b
 * gives null, meaning no result is known before launching; subclasses return an a_3 that holds
 * one.
 */
public abstract class ResultContract extends ActivityResultContract<Object, Object> {

  public static final class a_3 {
    private final Object a;

    public a_3(Object getInstance) {
      this.a = getInstance;
    }

    public final Object a() {
      return a;
    }
  }

  public abstract Intent a(Context context, Object input);

  public abstract Object c(int resultCode, Intent intent);

  public a_3 b(Context context, Object input) {
    return null;
  }

  @Override
  public final Intent createIntent(Context context, Object input) {
    return a(context, input);
  }

  @Override
  public final SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
    a_3 result = b(context, input);
    return result == null ? null : new SynchronousResult<>(result.a());
  }

  @Override
  public final Object parseResult(int resultCode, Intent intent) {
    return c(resultCode, intent);
  }
}
