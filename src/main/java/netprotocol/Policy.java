package netprotocol;

import com.rabbitmq.client.SocketChannelConfigurator;

/**
 * Sets up a socket channel before it is used (the library's socket-channel configurator).
 */
public interface Policy extends SocketChannelConfigurator {
}
