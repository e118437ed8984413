package netprotocol;

/** Interface indicator. */
public interface ProtocolMarker extends ProtocolBase {}
