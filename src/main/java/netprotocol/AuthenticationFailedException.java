/*
 * AuthenticationException subtype carrying only a caller-supplied message, with no cause.
 */
package netprotocol;

public class AuthenticationFailedException extends AuthenticationException {

    public AuthenticationFailedException(String s) {
        super(s);
    }
}
