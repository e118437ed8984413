/*
 * SocketTimeoutException subtype with only a message, so socket-timeout handlers catch it.
 */
package netprotocol;

import java.net.SocketTimeoutException;

/** A socket timeout. */
public class ProtocolTimeoutException extends SocketTimeoutException {

    public ProtocolTimeoutException(String message) {
        super(message);
    }
}
