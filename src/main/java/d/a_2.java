package d;

import android.content.Context;
import android.content.Intent;

/**
 * a builds the launch Intent and c turns the returned code and Intent into a result. By default b
 * gives null, meaning no result is known before launching; subclasses return an a_3 that holds
 * one.
 */
public abstract class a_2 {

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
}
