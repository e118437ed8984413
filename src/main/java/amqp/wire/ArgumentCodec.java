package amqp.wire;

import java.io.DataOutputStream;
import java.io.IOException;

import com.rabbitmq.client.impl.ContentHeaderPropertyWriter;
import com.rabbitmq.client.impl.ValueWriter;

/**
 * Content-header property writer whose value writer is reachable as {@link #writer}; both write
 * to the same stream, so the flag words and the values stay in order.
 */
public class ArgumentCodec extends ContentHeaderPropertyWriter {
    public final ValueWriter writer;

    public ArgumentCodec(DataOutputStream out) {
        super(out);
        this.writer = new FieldWriter(out);
    }

    public void writeShortString(String str) throws IOException {
        writeShortstr(str);
    }

    /**
     * Emits the last flag word. The header writer always passes false (no continuation bit): a
     * basic header's fourteen flags fit in one word.
     */
    public void finishPresence(boolean continuationBit) throws IOException {
        finishPresence();
    }
}
