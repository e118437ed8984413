/*
 * Base for recorded entities, keeping the channel each one belongs to, set once.
 */
package app.recovery;

import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

public class RecordedEntity {
    public final AutorecoveringChannel channel;

    public RecordedEntity(AutorecoveringChannel channel) {
        this.channel = channel;
    }
}
