package netprotocol;

import com.rabbitmq.client.Recoverable;

/**
 * Something that can recover (a connection or channel), as the command listener is told of it.
 */
public interface ProtocolFrame extends Recoverable {
}
