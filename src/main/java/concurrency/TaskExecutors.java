package concurrency;

/**
 * Runs work off the calling thread.
 */
public interface TaskExecutors {
    void performOnBackground(Runnable runnable);
}
