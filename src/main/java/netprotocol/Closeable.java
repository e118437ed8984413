/*
 * Open-state query plus registration of RabbitMQ client shutdown listeners.
 */
package netprotocol;

public interface Closeable {
    boolean isOpen();
    void addShutdownListener(com.rabbitmq.client.ShutdownListener shutdownListener);
}
