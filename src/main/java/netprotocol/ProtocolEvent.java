package netprotocol;

/** Interface indicator. */
public interface ProtocolEvent extends ProtocolBase {}
