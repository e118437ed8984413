/*
 * Channel that rewrites delivery tags before consumers see them, recording in maxDeliveryTag the
 * highest raw tag seen. Both fields are public and volatile, so other code may read the high mark
 * and set the offset from another thread and see current values; both start at zero, which leaves
 * tags unchanged.
 */
package app.recovery;

import com.rabbitmq.client.Command;
import com.rabbitmq.client.MetricsCollector;
import com.rabbitmq.client.impl.AMQConnection;
import com.rabbitmq.client.impl.AMQImpl;
import com.rabbitmq.client.impl.ChannelN;
import com.rabbitmq.client.impl.ConsumerWorkService;

import netprotocol.Connection;

public class TagTrackingChannel extends ChannelN implements Connection {
    public volatile long maxDeliveryTag;
    public volatile long tagOffset;

    public TagTrackingChannel(AMQConnection connection, int channelNumber, ConsumerWorkService workPool, MetricsCollector executor) {
        super(connection, channelNumber, workPool, executor);
        maxDeliveryTag = 0;
        tagOffset = 0;
    }

    /**
     * Records the highest raw delivery tag seen, then passes on a copy of the delivery with
     * tagOffset added. For example, tag 3 with offset 10 is delivered as 13.
     */
    @Override
    protected void processDelivery(Command command, AMQImpl.Basic.Deliver deliver) {
        long deliveryTag = deliver.getDeliveryTag();
        if (deliveryTag > maxDeliveryTag) {
            maxDeliveryTag = deliveryTag;
        }
        // Only the tag changes; consumer tag, redelivered flag, exchange and routing key are
        // copied from the incoming frame.
        deliver = new AMQImpl.Basic.Deliver(
                (deliver.getConsumerTag()), (deliver.getDeliveryTag() + tagOffset),
                deliver.getRedelivered(), deliver.getExchange(), deliver.getRoutingKey()
        );
        super.processDelivery(command, deliver);
    }
}
