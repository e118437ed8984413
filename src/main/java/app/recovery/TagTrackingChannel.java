package app.recovery;

import amqp.wire.f_2;
import amqp.wire.j2;
import amqp.wire.z1_2;
import amqp.wire.c_2;
import amqp.wire.n_2;
import d7.e_2;

public class TagTrackingChannel extends z1_2 {
    public volatile long maxDeliveryTag;
    public volatile long tagOffset;

    public TagTrackingChannel(f_2 connection, int channelNumber, j2 workPool, e_2 executor) {
        super(connection, channelNumber, workPool, executor);
        maxDeliveryTag = 0;
        tagOffset = 0;
    }

    /**
     * Records the highest raw delivery tag seen, then passes on a copy of the envelope with
     * tagOffset added. For example, tag 3 with offset 10 is delivered as 13.
     */
    @Override
    public void C0(c_2 basicProperties, n_2 envelope) {
        long deliveryTag = envelope.b;
        if (deliveryTag > maxDeliveryTag) {
            maxDeliveryTag = deliveryTag;
        }
        envelope = new n_2(
                (envelope.a), (envelope.b + tagOffset),
                envelope.c, envelope.d, envelope.e
        );
        super.C0(basicProperties, envelope);
    }
}
