package amqp;

import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Address;
import com.rabbitmq.client.AddressResolver;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.NoOpMetricsCollector;
import com.rabbitmq.client.ShutdownSignalException;
import com.rabbitmq.client.impl.SocketFrameHandlerFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.amqp.EventEnvelope;
import app.eventbus.CallEvents;
import app.events.AmqpEventTask;
import app.recovery.AutorecoveringConnection;
import app.recovery.RecoveringConnectionFactory;
import app.response.UserInformation;
import dk.valdatro.myfone.utils.App;
import netprotocol.Connection;
import netprotocol.ShutdownListener;

/**
 * The live-event connection of the logged-in user. It connects to the broker named in the user's
 * event details, binds the user's queue to the user's exchange and consumes from it: every message
 * body is a JSON event whose eventName decides how {@link AmqpEventTask} (kind 4) applies it to the
 * stores. The listener hears of every connect and every loss; a connection lost by anything but
 * {@link #disconnect()} is made again after {@link #RECONNECT_DELAY_MS}. All connection work runs
 * on the client's own thread.
 */
public class AmqpClient implements ShutdownListener {

    /** Told true after every (re)connect and false whenever the connection is lost or closed. */
    public interface ConnectionListener {
        void onConnectionChanged(boolean connected);
    }

    private static final String TAG = "AmqpClient";
    /** Same pause as the library's network recovery interval. */
    public static final long RECONNECT_DELAY_MS = 5000;

    private final UserInformation userInformation;
    private final ConnectionListener listener;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final List<Runnable> whenConnected = new ArrayList<>();

    private volatile Connection channel;
    private boolean connecting;
    private volatile boolean closed;

    /** The app holds one live connection: the client that this one replaces (App.amqpClient) is closed. */
    public AmqpClient(UserInformation userInformation, ConnectionListener listener) {
        this.userInformation = userInformation;
        this.listener = listener;
        AmqpClient replaced = App.amqpClient;
        if (replaced != null) {
            new Thread(replaced::disconnect).start();
        }
    }

    /**
     * Starts connecting unless a connection is open or on its way. onConnected (may be null) runs
     * once, on the client's thread, when the connection is up; at once if it already is.
     */
    public synchronized void connect(Runnable onConnected) {
        if (closed) {
            return;
        }
        if (onConnected != null) {
            whenConnected.add(onConnected);
        }
        if (isConnected()) {
            worker.execute(this::runWhenConnected);
        } else if (!connecting) {
            connecting = true;
            worker.execute(this::open);
        }
    }

    public boolean isConnected() {
        Connection current = channel;
        return current != null && current.isOpen();
    }

    /** Closes the channel and the connection for good; the listener is told false. */
    public void disconnect() {
        synchronized (this) {
            closed = true;
            whenConnected.clear();
        }
        Connection current = channel;
        channel = null;
        if (current != null) {
            try {
                if (current.isOpen()) {
                    current.close(AMQP.REPLY_SUCCESS, "Goodbye");
                }
                current.getConnection().close();
            } catch (Exception e) {
                Log.w(TAG, "disconnect: " + e);
            }
        }
        worker.shutdown();
    }

    private void open() {
        AutorecoveringConnection connection = null;
        try {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setUsername(userInformation.getEventUser());
            factory.setPassword(userInformation.getEventPassword());
            if (userInformation.getEventVHost() != null) {
                factory.setVirtualHost(userInformation.getEventVHost());
            }
            int port = userInformation.getEventPort() > 0 ? userInformation.getEventPort()
                    : ConnectionFactory.DEFAULT_AMQP_PORT;
            final List<Address> addresses = Collections.singletonList(new Address(userInformation.getEventHost(), port));
            AddressResolver resolver = () -> addresses;
            RecoveringConnectionFactory connectionFactory = new RecoveringConnectionFactory(factory.params(null),
                    new SocketFrameHandlerFactory(factory.getConnectionTimeout(), factory.getSocketFactory(),
                            factory.getSocketConfigurator(), false),
                    resolver, new NoOpMetricsCollector());
            connection = connectionFactory.connect();
            Connection opened = (Connection) connection.createChannel();
            String routingKey = userInformation.getEventRoutingKey() != null ? userInformation.getEventRoutingKey() : "";
            opened.queueBind(userInformation.getEventQueue(), userInformation.getEventExchange(), routingKey);
            opened.basicConsume(userInformation.getEventQueue(), true, new EventConsumer());
            synchronized (this) {
                connecting = false;
                if (closed) {
                    connection.close();
                    return;
                }
                channel = opened;
            }
            opened.addShutdownListener(this);
            Log.i(TAG, "connected to " + addresses.get(0) + " vhost=" + userInformation.getEventVHost());
            listener.onConnectionChanged(true);
            runWhenConnected();
        } catch (Exception e) {
            Log.w(TAG, "connect failed: " + e + (e.getCause() != null ? " (" + e.getCause().getMessage() + ")" : ""));
            if (connection != null) {
                // connected, but the queue could not be bound or consumed
                connection.abort();
            }
            retryLater();
        }
    }

    private void runWhenConnected() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(whenConnected);
            whenConnected.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private synchronized void retryLater() {
        if (closed) {
            connecting = false;
            return;
        }
        connecting = true;
        worker.schedule(this::open, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void shutdownCompleted(ShutdownSignalException cause) {
        Log.i(TAG, "connection lost: " + cause.getMessage());
        Connection lost;
        synchronized (this) {
            lost = channel;
            channel = null;
        }
        listener.onConnectionChanged(false);
        if (!cause.isInitiatedByApplication()) {
            if (lost != null) {
                try {
                    lost.getConnection().close();
                } catch (Exception e) {
                    Log.w(TAG, "close lost connection: " + e);
                }
            }
            retryLater();
        }
    }

    /** Turns each delivery into its event and applies it to the stores. */
    private class EventConsumer extends DefaultConsumer {
        EventConsumer() {
            super(null);
        }

        @Override
        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
            String message = new String(body, StandardCharsets.UTF_8);
            try {
                EventEnvelope eventEnvelope = CallEvents.gson.fromJson(message, EventEnvelope.class);
                new AmqpEventTask(eventEnvelope, message, 4).run();
            } catch (Exception e) {
                // a bad event is dropped; it must not close the channel
                Log.w(TAG, "event not handled: " + e + " body=" + message);
            }
        }
    }
}
