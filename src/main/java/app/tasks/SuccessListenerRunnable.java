/*
 * Gives the task itself to the completion listener held in a CompleteListenerEntry.
 */
package app.tasks;

final class SuccessListenerRunnable implements Runnable {
    final CompleteListenerEntry entry;

    final ResultTask task;

    SuccessListenerRunnable(CompleteListenerEntry source, ResultTask task) {
        this.entry = source;
        this.task = task;
    }

    @Override
    public final void run() {
        // Holding the entry's lock keeps the null check and onComplete together, so a listener
        // cleared under that lock is skipped.
        synchronized(CompleteListenerEntry.getLock(this.entry)) {
            if (CompleteListenerEntry.getListener(this.entry) != null) {
                CompleteListenerEntry.getListener(this.entry).onComplete(this.task);
            }
        }
    }
}
