package app.recovery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import amqp.wire.c2_2;
import amqp.wire.q2_2;
import amqp.wire.r2_2;
import amqp.wire.z2_2;
import netprotocol.t_2;
import netprotocol.u_2;
import d7.e_2;

public class RecoveringConnectionFactory {

    public final c2_2 baseConnection;
    public final r2_2 channelFactory;
    public final u_2 addressResolver;
    public final e_2 executor;

    public RecoveringConnectionFactory(c2_2 baseConnection, r2_2 channelFactory,
                                       u_2 addressResolver, e_2 executor) {
        this.baseConnection = baseConnection;
        this.channelFactory = channelFactory;
        this.addressResolver = addressResolver;
        this.executor = executor;
    }

    /**
     * Tries the resolved addresses in random order and returns the first connection whose r0 call
     * succeeds. Only IOException and TimeoutException move on to the next address; other
     * exceptions propagate at once.
     */
    public AutorecoveringConnection connect() throws IOException, TimeoutException {
        Exception lastException = null;
        final List<t_2> addresses = addressResolver.a();
        List<t_2> shuffled = new ArrayList<>(addresses);
        // The shuffle works on a copy, so the resolver's list is left in its order while load
        // spreads across hosts.
        Collections.shuffle(shuffled);
        // Connect to any server
        for (t_2 hostPort : shuffled) {

            try {
                final q2_2 channel = ((z2_2) this.channelFactory).a(hostPort);
                AutorecoveringConnection connection = new AutorecoveringConnection(
                        baseConnection, channel, executor
                );
                connection.r0();
                Objects.requireNonNull(executor);
                return connection;
            } catch (IOException | TimeoutException e) {
                lastException = e;
            }
        }

        // Rethrows the last failure with its own type, so callers still see an IOException or
        // TimeoutException.
        if (lastException != null) {
            if (lastException instanceof IOException) {
                throw (IOException) lastException;
            } else if (lastException instanceof TimeoutException) {
                throw (TimeoutException) lastException;
            }
        }

        // Reached only when the resolver returns no addresses, since every failed attempt sets
        // lastException.
        throw new IOException("failed to connect");
    }
}
