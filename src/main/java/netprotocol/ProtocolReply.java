package netprotocol;

/** Interface indicator. */
public interface ProtocolReply extends ProtocolBase {}
