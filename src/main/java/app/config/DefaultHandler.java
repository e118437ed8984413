package app.config;

import com.rabbitmq.client.impl.nio.DefaultByteBufferFactory;

/**
 * Each handler gets its own callback instance, created once in the constructor.
 */
public class DefaultHandler extends DefaultByteBufferFactory {

    public final Callback callback;

    public DefaultHandler() {
        this.callback = new Callback() {
        };
    }

    public static interface Callback {
    }

}
