package netprotocol;

import com.rabbitmq.client.Method;

/**
 * Marker interface with no members that only tags ProtocolBase types.
 */
public interface ResponseMarker extends Method {}
