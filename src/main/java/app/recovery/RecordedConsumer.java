/*
 * Keeps the settings of one consumer on an autorecovering channel so that consume can register it
 * again.
 */
package app.recovery;

import java.io.IOException;
import java.util.Map;

import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

/**
 * Encapsulates a consumer.
 */
public class RecordedConsumer extends RecordedEntity {
    public Map<String, Object> arguments;
    public boolean autoAck;
    public String tag;
    public String queue;
    public boolean exclusive;
    public Consumer consumer;

    /**
     * Only queue is set here; the other public fields stay null or false until assigned directly,
     * and consume passes them on as they are.
     */
    public RecordedConsumer(AutorecoveringChannel channel, String queue) {
        super(channel);
        this.queue = queue;
    }

    public String consume() throws IOException {
        // noLocal is passed as false; the tag the call returns replaces the stored one, so a later
        // consume or toString uses it.
        return tag = channel.getDelegate().basicConsume(queue, autoAck, tag, false, exclusive, arguments, consumer);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordedConsumer[").append("tag=").append(tag).append(", queue=").append(queue)
                .append(", autoAck=").append(autoAck).append(", exclusive=").append(exclusive)
                .append(", arguments=").append(arguments).append(", consumer=").append(consumer)
                .append(", channel=").append(channel)
                .append("]");
        return sb.toString();
    }
}
