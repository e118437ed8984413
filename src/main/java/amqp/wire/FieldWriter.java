package amqp.wire;

import java.io.DataOutputStream;

import com.rabbitmq.client.impl.ValueWriter;

/**
 * Value writer that also hands out its stream, so single octets and timestamps in seconds can be
 * written to it directly.
 */
public class FieldWriter extends ValueWriter {
    public final DataOutputStream out;

    public FieldWriter(DataOutputStream out) {
        super(out);
        this.out = out;
    }
}
