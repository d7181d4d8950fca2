/*
 * Calls a cancel listener kept in a CanceledListenerEntry.
 */
package app.tasks;

final class CancelListenerRunnable implements Runnable {
    final CanceledListenerEntry entry;

    CancelListenerRunnable(CanceledListenerEntry source) {
        this.entry = source;
    }

    @Override
    public final void run() {
        // The null check and the call both happen under the entry's lock, so a listener cleared
        // under that lock is skipped.
        synchronized (CanceledListenerEntry.getLock(this.entry)) {
            if (CanceledListenerEntry.getListener(this.entry) != null) {
                CanceledListenerEntry.getListener(this.entry).onCanceled();
            }
        }
    }
}
