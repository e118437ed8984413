package netprotocol;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Closeable connection offering requests, reply waits, a channel and queue declaration.
 */
public interface Connection extends Closeable {
    String sendRequest(String name, boolean flag, MessageConsumer consumer) throws IOException;
    void waitForReply(int code, String message) throws IOException, TimeoutException;
    PermissionUtils getChannel();
    ProtocolReply declareQueue(String queue, String exchange, String routingKey) throws IOException;
}
