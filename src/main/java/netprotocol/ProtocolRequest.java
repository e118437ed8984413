package netprotocol;

import com.rabbitmq.client.Method;

/** Interface indicator. */
public interface ProtocolRequest extends Method {}
