package app.config;

import com.rabbitmq.client.impl.nio.NioQueueFactory;

/**
 * Makes the queue outgoing frames wait in (the library's write-queue factory).
 */
public interface Fallback extends NioQueueFactory {
}
