package netprotocol;

import app.util.Strings;

/** Thrown when an operation is requested on something that has already been closed */
public class AlreadyClosedException extends ShutdownSignal {

    public AlreadyClosedException(ShutdownSignal shutdownSignal, Throwable throwable) {
        // Copies the signal's fields. The cause is the given throwable, or the signal's own cause
        // when that throwable is null.
        super(shutdownSignal.connectionError, shutdownSignal.initiator, shutdownSignal.reason, shutdownSignal.reference,
                Strings.concat(shutdownSignal.connectionError ? "connection " : "channel ", "is already closed due to "),
                throwable == null ? shutdownSignal.getCause() : throwable);
    }
}
