/*
 * Opens an AutorecoveringConnection by trying the resolver's addresses until one starts. The four
 * fields are set once in the constructor and read by each connect call: the resolver supplies the
 * candidates, the frame handler factory builds a transport for each, and the connection parameters
 * and metrics collector go to every connection made.
 */
package app.recovery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import com.rabbitmq.client.Address;
import com.rabbitmq.client.AddressResolver;
import com.rabbitmq.client.MetricsCollector;
import com.rabbitmq.client.impl.ConnectionParams;
import com.rabbitmq.client.impl.FrameHandler;
import com.rabbitmq.client.impl.FrameHandlerFactory;
import com.rabbitmq.client.impl.SocketFrameHandlerFactory;

public class RecoveringConnectionFactory {

    public final ConnectionParams baseConnection;
    /**
     * connect casts this to SocketFrameHandlerFactory, so any other implementation fails with a
     * ClassCastException, which the retry loop does not catch.
     */
    public final FrameHandlerFactory channelFactory;
    public final AddressResolver addressResolver;
    public final MetricsCollector executor;

    public RecoveringConnectionFactory(ConnectionParams baseConnection, FrameHandlerFactory channelFactory,
                                       AddressResolver addressResolver, MetricsCollector executor) {
        this.baseConnection = baseConnection;
        this.channelFactory = channelFactory;
        this.addressResolver = addressResolver;
        this.executor = executor;
    }

    /**
     * Tries the resolved addresses in random order and returns the first connection whose start call
     * succeeds. Only IOException and TimeoutException move on to the next address; other
     * exceptions propagate at once.
     */
    public AutorecoveringConnection connect() throws IOException, TimeoutException {
        Exception lastException = null;
        final List<Address> addresses = addressResolver.getAddresses();
        // Shuffles a copy, leaving the list the resolver returned in its own order.
        List<Address> shuffled = new ArrayList<>(addresses);
        Collections.shuffle(shuffled);
        // Connect to any server
        for (Address hostPort : shuffled) {

            try {
                // A failure while creating the transport is handled like a failed start: an
                // IOException here moves on to the next address.
                final FrameHandler channel = ((SocketFrameHandlerFactory) this.channelFactory).create(hostPort);
                AutorecoveringConnection connection = new AutorecoveringConnection(
                        baseConnection, channel, executor
                );
                connection.start();
                Objects.requireNonNull(executor);
                return connection;
            } catch (IOException | TimeoutException e) {
                // Only the latest failure is kept; earlier ones are dropped.
                lastException = e;
            }
        }

        // With addresses A and B both failing, the exception from whichever was tried second is
        // rethrown with its own type.
        if (lastException != null) {
            if (lastException instanceof IOException) {
                throw (IOException) lastException;
            } else if (lastException instanceof TimeoutException) {
                throw (TimeoutException) lastException;
            }
        }

        // Reached only when the resolver returned no addresses, since every failed attempt sets
        // lastException.
        throw new IOException("failed to connect");
    }
}
