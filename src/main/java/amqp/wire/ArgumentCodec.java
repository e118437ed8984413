package amqp.wire;

import java.io.DataOutputStream;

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
}
