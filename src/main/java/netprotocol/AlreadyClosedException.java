package netprotocol;

import app.util.Strings;

import com.rabbitmq.client.ShutdownSignalException;

/** Thrown when an operation is requested on something that has already been closed */
public class AlreadyClosedException extends ShutdownSignalException {

    public AlreadyClosedException(ShutdownSignalException shutdownSignal, Throwable throwable) {
        // Copies the signal's fields. The cause is the given throwable, or the signal's own cause
        // when that throwable is null.
        super(shutdownSignal.isHardError(), shutdownSignal.isInitiatedByApplication(), shutdownSignal.getReason(), shutdownSignal.getReference(),
                Strings.concat(shutdownSignal.isHardError() ? "connection " : "channel ", "is already closed due to "),
                throwable == null ? shutdownSignal.getCause() : throwable);
    }
}
