package netprotocol;

/** Interface indicator. */
public interface ProtocolResponse extends ProtocolBase {}
