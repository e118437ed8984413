package netprotocol;

import java.util.EventListener;

/** Listener for completed shutdowns of a {@link Closeable}. */
public interface ShutdownListener extends EventListener {
    /**
     * Respond to completed shutdown.
     * @param cause the shutdown reason
     */
    void shutdownCompleted(ShutdownSignal cause);
}
