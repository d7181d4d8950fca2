/*
 * Gives a task's result to the success listener in a SuccessListenerEntry.
 */
package app.tasks;

final class ResultListenerRunnable implements Runnable {
    final SuccessListenerEntry entry;

    final ResultTask task;

    ResultListenerRunnable(SuccessListenerEntry callback, ResultTask task) {
        this.entry = callback;
        this.task = task;
    }

    @Override
    public final void run() {
        // The lock covers both the null check and the call, so a listener cleared under the same
        // lock is not called.
        synchronized (SuccessListenerEntry.getLock(this.entry)) {
            if (SuccessListenerEntry.getListener(this.entry) != null) {
                SuccessListenerEntry.getListener(this.entry).onSuccess(this.task.getResult());
            }
        }
    }
}
