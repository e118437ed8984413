/*
 * Wraps the library's MethodArgumentWriter so frame code can write shorts, short strings and bits
 * through ArgumentWriter. Each method passes its value straight to the wrapped writer and adds
 * nothing.
 */
package amqp.wire;

import java.io.IOException;

import com.rabbitmq.client.impl.MethodArgumentWriter;

/**
 * The method-argument writer under the names the frames use.
 */
public class ArgumentWriter {
    public final MethodArgumentWriter writer;

    public ArgumentWriter(MethodArgumentWriter writer) {
        this.writer = writer;
    }

    public void writeShort(int value) throws IOException {
        writer.writeShort(value);
    }

    public void writeShortString(String value) throws IOException {
        writer.writeShortstr(value);
    }

    public void writeBit(boolean value) throws IOException {
        writer.writeBit(value);
    }
}
