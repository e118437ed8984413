package concurrency;

import com.microsoft.graph.logger.ILogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs background work on a small pool of its own; the logger is kept for the work to report to.
 */
public final class DefaultTaskExecutors implements TaskExecutors {
    public final ILogger logger;
    public final ThreadPoolExecutor backgroundPool;

    public DefaultTaskExecutors(ILogger logger) {
        this.logger = logger;
        this.backgroundPool = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        this.backgroundPool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void performOnBackground(Runnable runnable) {
        this.logger.logDebug("Starting background task, current active count: " + this.backgroundPool.getActiveCount());
        this.backgroundPool.execute(runnable);
    }
}
