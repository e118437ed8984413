/*
 * Replays a queue binding from the library's RecordedBinding fields on the owning channel's
 * delegate, and toString lists those fields.
 */
package app.recovery;

import java.io.IOException;

import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;
import com.rabbitmq.client.impl.recovery.RecordedBinding;

/**
 * Encapsulates a queue binding.
 */
public class RecordedQueueBinding extends RecordedBinding {
    public RecordedQueueBinding(AutorecoveringChannel channel) {
        super(channel);
    }

    @Override
    public void recover() throws IOException {
        // queueBind takes the queue first and the exchange second, so destination must name the
        // queue and source the exchange.
        this.channel.getDelegate().queueBind(this.destination, this.source, this.routingKey, this.arguments);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordedQueueBinding[")
                .append("source=").append(source)
                .append(", destination=").append(destination)
                .append(", routingKey=").append(routingKey)
                .append(", arguments=").append(arguments)
                .append(", channel=").append(channel)
                .append("]");
        return sb.toString();
    }
}
