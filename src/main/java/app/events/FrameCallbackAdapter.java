/*
 * Adapts a Runnable to Choreographer.FrameCallback, running it on the next frame and ignoring the
 * frame time.
 */
package app.events;

import android.view.Choreographer;

public final class FrameCallbackAdapter implements Choreographer.FrameCallback {

    public final Runnable action;

    public FrameCallbackAdapter(final Runnable action) {
        this.action = action;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        action.run();
    }
}
