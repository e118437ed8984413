package netprotocol;

import com.rabbitmq.client.Method;

/** Interface indicator. */
public interface ProtocolMarker extends Method {}
