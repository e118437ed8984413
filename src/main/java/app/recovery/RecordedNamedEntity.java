package app.recovery;

import com.rabbitmq.client.impl.recovery.AutorecoveringChannel;

public class RecordedNamedEntity extends RecordedEntity {
    public String name;

    /**
     * Entities made without a channel get a null channel, and the final field stays null.
     */
    protected RecordedNamedEntity() {
        super(null);
    }

    protected RecordedNamedEntity(AutorecoveringChannel channel, String name) {
        super(channel);
        this.name = name;
    }
}
