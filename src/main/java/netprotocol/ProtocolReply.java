package netprotocol;

import com.rabbitmq.client.Method;

/** Interface indicator. */
public interface ProtocolReply extends Method {}
