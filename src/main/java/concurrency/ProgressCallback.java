package concurrency;

/**
 * Told how much of an answer has been read.
 */
public interface ProgressCallback {
    void progress(long current, long max);
}
