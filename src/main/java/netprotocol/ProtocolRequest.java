package netprotocol;

/** Interface indicator. */
public interface ProtocolRequest extends ProtocolBase {}
