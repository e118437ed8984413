/*
 * Holds NO_CONNECTION, a shared default EmptyConnection whose configure turns on TCP_NODELAY for
 * each socket channel it gets; EmptyConnection is an abstract base implementing
 * ConnectionCallbacks.
 */
package netprotocol;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public abstract class ConnectionHolder {

    public static final EmptyConnection NO_CONNECTION = new EmptyConnection() {
        @Override
        public void configure(SocketChannel socketChannel) throws IOException {
            // the default disables Nagle's algorithm
            socketChannel.socket().setTcpNoDelay(true);
        }
    };

    public static abstract class EmptyConnection implements ConnectionCallbacks {}
}
