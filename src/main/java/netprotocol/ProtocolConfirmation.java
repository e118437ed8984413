package netprotocol;

/** Interface indicator. */
public interface ProtocolConfirmation extends ProtocolBase {}
