package com.nokia.em.bts.rp.master.tool;

/**
 * Runs its work on a thread of its own, then its finishing step on that
 * thread. Subclasses override either work()/finished() or
 * doInBackground()/onFinished(): each pair stands for the other.
 */
public abstract class WorkerThread {

    public void start() {
        // Each start makes a new thread named after the subclass, such as HandshakeWorker; the
        // tests look threads up by that name.
        new Thread(() -> {
            try {
                doInBackground();
            } catch (Exception e) {
                // The failure is thrown on the worker thread, so it reaches that thread's
                // uncaught-exception handler, not the caller of start.
                throw new IllegalStateException(e);
            } finally {
                // Runs on the worker thread even when the work throws.
                onFinished();
            }
        }, getClass().getSimpleName()).start();
    }

    /**
     * Overriding this bypasses work(), and overriding onFinished bypasses finished().
     */
    protected Object doInBackground() throws Exception {
        return work();
    }

    protected void onFinished() {
        finished();
    }

    protected Object work() {
        return null;
    }

    protected void finished() {
    }
}
