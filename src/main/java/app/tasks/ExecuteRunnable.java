/*
 * Runs a value-returning continuation once its source task is done and stores the value or error
 * in the listener's target.
 */
package app.tasks;

final class ExecuteRunnable implements Runnable {
    final ResultTask task;

    final ContinueWithListener listener;

    ExecuteRunnable(ContinueWithListener listener, ResultTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled source never reaches the continuation. The target is marked canceled instead.
        if (this.task.isCanceled()) {
            ContinueWithListener.getTarget(this.listener).setCanceled();
            return;
        }

        Object result;
        try {
            // Thrown errors are handled as in the chained form: a WrappedException with an
            // Exception cause reports that cause.
            result = ContinueWithListener.getContinuation(this.listener).then(this.task);
        } catch(WrappedException e) {
            // Report the wrapped cause when it is an Exception
            if (e.getCause() instanceof Exception) {
                ContinueWithListener.getTarget(this.listener).setException((Exception) e.getCause());
            } else {
                ContinueWithListener.getTarget(this.listener).setException(e);
            }
            return;
        } catch(Exception e) {
            ContinueWithListener.getTarget(this.listener).setException(e);
            return;
        }
        // Whatever then returns, including null, becomes the target's result.
        ContinueWithListener.getTarget(this.listener).setResult(result);
    }
}
