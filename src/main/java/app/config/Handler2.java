package app.config;

import com.rabbitmq.client.impl.nio.ByteBufferFactory;

/**
 * Makes the read and write buffers of a non-blocking connection (the library's buffer factory).
 */
public interface Handler2 extends ByteBufferFactory {
}
