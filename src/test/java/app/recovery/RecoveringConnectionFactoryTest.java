package app.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rabbitmq.client.Address;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.NoOpMetricsCollector;
import com.rabbitmq.client.impl.SocketFrameHandlerFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import netprotocol.Connection;

/**
 * The event connection's transport against the local broker (tools/broker.sh start).
 */
public class RecoveringConnectionFactoryTest {

    private static RecoveringConnectionFactory factoryFor(List<Address> addresses) {
        ConnectionFactory settings = new ConnectionFactory();
        settings.setVirtualHost("myfone");
        settings.setUsername("myfone-events");
        settings.setPassword("events-local");
        // The address supplier hands back the same list on every call. The frame handler factory
        // gets a 2000 ms socket connect timeout and no TLS, so a refused port fails quickly.
        return new RecoveringConnectionFactory(settings.params(null),
                new SocketFrameHandlerFactory(2000, settings.getSocketFactory(), settings.getSocketConfigurator(), false),
                () -> addresses, new NoOpMetricsCollector());
    }

    @Test
    public void connectsToTheAddressThatAnswersAndMakesTagTrackingChannels() throws Exception {
        // port 1 refuses; whichever order the shuffle picks, the broker's address wins
        AutorecoveringConnection connection = factoryFor(
                Arrays.asList(new Address("127.0.0.1", 1), new Address("127.0.0.1", 5672))).connect();
        try {
            // Port 5672 instead of 1 shows that the refused address was passed over, whichever of
            // the two was tried first.
            assertEquals(5672, connection.getPort());
            Connection channel = (Connection) connection.createChannel();
            assertTrue(channel instanceof TagTrackingChannel);
            assertTrue(channel.isOpen());
            channel.queueBind("myfone.employee.101", "myfone.events", "employee.101");
            assertEquals(connection, channel.getConnection());
        } finally {
            // Closing in finally keeps a failed assertion from leaving the broker connection open.
            connection.close();
        }
    }

    @Test
    public void rethrowsTheFailureWhenNoAddressAnswers() throws Exception {
        try {
            factoryFor(Arrays.asList(new Address("127.0.0.1", 1))).connect();
            // fail throws an AssertionError, not an IOException, so it escapes the catch below and
            // fails the test.
            fail("connected to a closed port");
        } catch (IOException expected) {
            // the refused connection itself, not a generic "failed to connect"
            assertTrue(expected.getMessage(), !"failed to connect".equals(expected.getMessage()));
        }
    }
}
