/*
 * Runs tasks on the Android main thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
    private final Handler handler = new app.os.TaskHandler(Looper.getMainLooper());

    public MainThreadExecutor() {}

    @Override
    public final void execute(Runnable runnable) {
        // Does not run the runnable now. It is queued on the main looper and runs later on that
        // thread.
        this.handler.post(runnable);
    }
}
