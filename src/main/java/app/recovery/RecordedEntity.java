package app.recovery;

/**
 * Base for recorded entities; the channel is fixed at construction.
 */
public class RecordedEntity {
    public final RecoverableChannel channel;

    public RecordedEntity(RecoverableChannel channel) {
        this.channel = channel;
    }
}
