/*
 * Runs a continuation that returns a new ResultTask and links that task's outcome to a
 * ContinueWithTaskListener. Errors thrown by the continuation go straight to the listener's
 * target.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationChainRunnable implements Runnable {
    final ContinueWithTaskListener listener;

    final ResultTask task;

    ContinuationChainRunnable(ContinueWithTaskListener source, ResultTask task) {
        this.listener = source;
        this.task = task;
    }

    @Override
    public final void run() {
        ResultTask continuationTask;
        try {
            // A WrappedException is unwrapped when its cause is an Exception, so the target gets
            // the real cause. Otherwise the wrapper itself is reported.
            continuationTask = (ResultTask) ContinueWithTaskListener.getContinuation(this.listener).then(this.task);
        } catch(WrappedException e) {
            // Report the wrapped cause when it is an Exception
            if (e.getCause() instanceof Exception) {
                ContinueWithTaskListener.getTarget(this.listener).setException((Exception) e.getCause());
            } else {
                ContinueWithTaskListener.getTarget(this.listener).setException(e);
            }
            return;
        } catch(Exception e) {
            ContinueWithTaskListener.getTarget(this.listener).setException(e);
            return;
        }

        // A null task gives no outcome to forward, so it is reported through the listener's own
        // onFailure.
        if (continuationTask == null) {
            this.listener.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // Forward the outcome of the returned task to this listener
        ContinueWithTaskListener source = this.listener;
        // The listener is registered for success, failure and cancel with this executor, so any
        // way the returned task ends is passed on.
        Executor executor = TaskExecutors.DIRECT;

        continuationTask.addOnSuccessListener(executor, source);
        continuationTask.addOnFailureListener(executor, this.listener);
        continuationTask.addOnCanceledListener(executor, this.listener);
    }
}
