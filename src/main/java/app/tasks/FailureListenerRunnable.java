/*
 * Gives a finished task's exception to the failure listener in a FailureListenerEntry.
 */
package app.tasks;

final class FailureListenerRunnable implements Runnable {
    final FailureListenerEntry entry;

    final ResultTask task;

    FailureListenerRunnable(FailureListenerEntry entry, ResultTask task) {
        this.entry = entry;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureListenerEntry.getLock(this.entry)) {
            if (FailureListenerEntry.getListener(this.entry) != null) {
                // Checks.checkNotNull expects the task to hold an exception by now, so this
                // runnable suits failed tasks only.
                FailureListenerEntry.getListener(this.entry).onFailure((Exception) app.common.Checks.checkNotNull(this.task.getException()));
            }
        }
    }
}
