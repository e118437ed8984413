/*
 * ChannelManager subclass that differs only in the channels it builds: each is a
 * TagTrackingChannel, so deliveries on managed channels reach consumers with tagOffset added.
 * AutorecoveringConnection creates these managers.
 */
package app.recovery;

import java.util.concurrent.ThreadFactory;

import com.rabbitmq.client.MetricsCollector;
import com.rabbitmq.client.impl.AMQConnection;
import com.rabbitmq.client.impl.ChannelManager;
import com.rabbitmq.client.impl.ChannelN;
import com.rabbitmq.client.impl.ConsumerWorkService;

public class RecoveringChannel extends ChannelManager {

    /**
     * All four arguments go unchanged to ChannelManager; AutorecoveringConnection passes its work
     * service and metrics collector here.
     */
    public RecoveringChannel(ConsumerWorkService workPool, int channelNumber, ThreadFactory threadFactory, MetricsCollector executor) {
        super(workPool, channelNumber, threadFactory, executor);
    }

    /**
     * Every channel built here is a TagTrackingChannel, and it receives this object's metricsCollector as
     * its executor.
     */
    @Override
    public ChannelN instantiateChannel(
            AMQConnection connection, int channelNumber, ConsumerWorkService workService
    ) {
        ChannelN ch = new TagTrackingChannel(
                connection,
                channelNumber,
                workService,
                this.metricsCollector
        );
        return ch;
    }
}
