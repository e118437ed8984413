/*
 * Supplies the four read and write buffers, plain and encrypted, by passing each NIO context
 * straight to the library's default buffer factory, one factory per handler; it also carries an
 * empty callback object.
 */
package app.config;

import java.nio.ByteBuffer;

import com.rabbitmq.client.impl.nio.DefaultByteBufferFactory;
import com.rabbitmq.client.impl.nio.NioContext;

public class DefaultHandler implements Handler2 {

    /** The library's default buffers: heap buffers of the sizes the NIO settings name. */
    private final DefaultByteBufferFactory buffers = new DefaultByteBufferFactory();

    public final Callback callback;

    public DefaultHandler() {
        // The callback is an anonymous implementation of the empty Callback interface, so it
        // defines no behaviour and is never null.
        this.callback = new Callback() {
        };
    }

    public static interface Callback {
    }

    @Override
    public ByteBuffer createReadBuffer(NioContext nioContext) {
        return buffers.createReadBuffer(nioContext);
    }

    @Override
    public ByteBuffer createWriteBuffer(NioContext nioContext) {
        return buffers.createWriteBuffer(nioContext);
    }

    @Override
    public ByteBuffer createEncryptedReadBuffer(NioContext nioContext) {
        return buffers.createEncryptedReadBuffer(nioContext);
    }

    @Override
    public ByteBuffer createEncryptedWriteBuffer(NioContext nioContext) {
        return buffers.createEncryptedWriteBuffer(nioContext);
    }
}
