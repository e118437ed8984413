package netprotocol;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ContinuationTimeoutException extends IOException {

    /** The channel upon which the timeout occurred */
    public final Object channel;
    /** The method whose continuation call timed out */
    public final ProtocolBase method;
    public ContinuationTimeoutException(TimeoutException timeoutException, Object channel, int i, ProtocolBase method) {
        // The message names the method, the channel and the number, e.g. "... on channel C (#3)
        // timed out". The TimeoutException becomes the cause.
        super("Continuation call for method " + method + " on channel " + channel + " (#" + i + ") timed out"
                , timeoutException);
        this.channel = channel;
        this.method = method;
    }
}
