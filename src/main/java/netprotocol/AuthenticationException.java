/*
 * IOException for authentication problems; the wrapping constructor uses a fixed, hedged message
 * and attaches the given throwable as its cause.
 */
package netprotocol;

import java.io.IOException;

public class AuthenticationException extends IOException {
    public AuthenticationException(Throwable throwable) {
        super("Possibly caused by authentication failure");
        super.initCause(throwable);
    }

    public AuthenticationException(String str) {
        super(str);
    }
}
