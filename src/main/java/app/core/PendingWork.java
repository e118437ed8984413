package app.core;

/**
 * Counts the requests a refresh is still waiting for. The starter adds the number of requests it
 * is about to start, sets onIdle and calls runIfIdle; each request's callback calls release, and
 * the release that brings the count to 0 runs onIdle, once.
 */
public final class PendingWork {
    public int count;
    public Runnable onIdle;

    public synchronized void add(int requests) {
        count += requests;
    }

    public void release() {
        synchronized (this) {
            count--;
        }
        runIfIdle();
    }

    /** Runs onIdle now if no request is outstanding; it then is cleared so it runs only once. */
    public void runIfIdle() {
        Runnable step;
        synchronized (this) {
            if (count > 0 || onIdle == null) {
                return;
            }
            step = onIdle;
            onIdle = null;
        }
        step.run();
    }
}
