/*
 * Captures the arguments for one StateTracker.onStateChanged call, so the call can be handed off
 * as a Runnable and run later. The call always passes null as its last argument.
 */
package app.ui.support;

public final class DeferredInvocation implements Runnable {
    public final StateTracker target;
    public final TrackedState first;
    public final TrackedState second;
    public final long timeMillis;
    public final boolean immediate;

    @Override
    public final void run() {
        target.onStateChanged(first, second, timeMillis, immediate, null);
    }

    public DeferredInvocation(StateTracker target, TrackedState first, TrackedState second, long timeMillis, boolean immediate) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.timeMillis = timeMillis;
        this.immediate = immediate;
    }
}
