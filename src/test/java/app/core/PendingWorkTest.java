package app.core;

import static org.junit.Assert.assertEquals;

import app.ui.SingleActionCallback;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * A refresh waits for all its requests: the idle step runs once, after the last sync callback.
 */
public class PendingWorkTest {

    @Test
    public void theIdleStepRunsOnceAfterTheLastRequestIsDone() {
        AtomicInteger runs = new AtomicInteger();
        PendingWork work = new PendingWork();
        work.add(2);
        work.onIdle = runs::incrementAndGet;
        work.runIfIdle();
        SingleActionCallback first = new SingleActionCallback(work, 1);
        SingleActionCallback second = new SingleActionCallback(work, 0);

        first.onDone();
        assertEquals(0, runs.get());
        second.onDone();
        assertEquals(1, runs.get());
        // a late extra callback does not repeat the step
        first.onDone();
        assertEquals(1, runs.get());
    }

    @Test
    public void withNothingAddedTheIdleStepRunsAtOnce() {
        AtomicInteger runs = new AtomicInteger();
        PendingWork work = new PendingWork();
        work.onIdle = runs::incrementAndGet;
        work.runIfIdle();
        assertEquals(1, runs.get());
    }
}
