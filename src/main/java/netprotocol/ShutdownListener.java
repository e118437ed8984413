package netprotocol;

import com.rabbitmq.client.ShutdownSignalException;

/** Listener for completed shutdowns of a {@link Closeable}. */
public interface ShutdownListener extends com.rabbitmq.client.ShutdownListener {
    /**
     * Respond to completed shutdown.
     * @param cause the shutdown reason
     */
    void shutdownCompleted(ShutdownSignalException cause);
}
