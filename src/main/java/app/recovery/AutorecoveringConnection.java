/*
 * Connection subclass whose only change is the channel manager it creates: each is a
 * RecoveringChannel, which in turn builds TagTrackingChannel instances, so deliveries on this
 * connection's channels have their tags rewritten.
 */
package app.recovery;

import java.util.concurrent.ThreadFactory;

import com.rabbitmq.client.MetricsCollector;
import com.rabbitmq.client.impl.AMQConnection;
import com.rabbitmq.client.impl.ChannelManager;
import com.rabbitmq.client.impl.ConnectionParams;
import com.rabbitmq.client.impl.FrameHandler;

public class AutorecoveringConnection extends AMQConnection {

    /**
     * All three arguments go unchanged to AMQConnection; no field here keeps the MetricsCollector
     * passed as executor.
     */
    public AutorecoveringConnection(ConnectionParams baseConnection, FrameHandler transport, MetricsCollector executor) {
        super(baseConnection, transport, executor);
    }

    /**
     * Every channel opened here is a RecoveringChannel, and it is passed to configureChannelManager before being
     * returned.
     */
    @Override
    public ChannelManager instantiateChannelManager(int channelNumber, ThreadFactory threadFactory) {
        ChannelManager ch = new RecoveringChannel(this._workService, channelNumber, threadFactory, super.metricsCollector);
        configureChannelManager(ch);
        return ch;
    }
}
