/*
 * Marker interface extending ProtocolBase without adding any members.
 */
package netprotocol;

public interface ResponseMarker extends ProtocolBase {}
