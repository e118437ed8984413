package netprotocol;

import com.rabbitmq.client.SslEngineConfigurator;

/**
 * Sets up the TLS engine of a connection (the library's SSL-engine configurator).
 */
public interface EventObserver extends SslEngineConfigurator {
}
