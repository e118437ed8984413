package netprotocol;

import com.rabbitmq.client.Method;

/**
 * A protocol method: class id, method id and name (the library's method type).
 */
public interface ProtocolBase extends Method {
}
