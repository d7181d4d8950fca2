/*
 * Runs a Callable and stores its outcome in a CompletableTask as a result or an exception.
 */
package app.tasks;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {
    final CompletableTask target;

    final Callable callable;

    CallableRunnable(CompletableTask source, Callable callable) {
        this.target = source;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.target.setResult(this.callable.call());
        } catch (Exception e) {
            this.target.setException(e);
        } catch (Throwable t) {
            this.target.setException(new RuntimeException(t));
        }
    }
}
