package netprotocol;

import java.net.ProtocolException;

import com.rabbitmq.client.impl.Version;

/** Thrown when the peer uses a different protocol version than expected. */
public class VersionMismatchException extends ProtocolException {

    /**
     * Both versions are rendered through toString into the message, our version first.
     */
    public VersionMismatchException(Version our_version, Version their_version) {
        super("Protocol version mismatch: expected " + our_version + ", got " + their_version);
    }
}
