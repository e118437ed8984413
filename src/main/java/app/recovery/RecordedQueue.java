package app.recovery;

import java.io.IOException;
import java.util.Map;

import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

public class RecordedQueue extends RecordedNamedEntity {
    public Map<String, Object> arguments;
    public boolean autoDelete;
    public boolean durable;
    public boolean exclusive;
    public boolean serverNamed;

    public RecordedQueue(AutorecoveringChannel channel, String name) {
        super(channel, name);
    }

    /**
     * Declares the queue through the channel's delegate and overwrites name with the queue name of the
     * result, so a server-named queue takes the name assigned in the reply.
     */
    public void declare() throws IOException {
        // Server-named queues are declared with an empty name so the server assigns a new one
        this.name = channel.getDelegate().queueDeclare(serverNamed ? "" : name, durable, exclusive, autoDelete, arguments).getQueue();
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordedQueue[").append("name=").append(name).append(", durable=").append(durable).append(", autoDelete=").append(autoDelete).append(", exclusive=").append(exclusive).append(", arguments=").append(arguments).append(", serverNamed=").append(serverNamed).append(", channel=").append(channel).append("]");
        return sb.toString();
    }
}
