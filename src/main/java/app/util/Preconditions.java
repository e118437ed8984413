package app.util;

import java.util.Arrays;

/**
 * Null checks in the form the Kotlin runtime uses.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Drops the stack frames up to and including the last one of the named class, so the trace
     * starts at the caller of the check.
     */
    public static <T extends Throwable> T trimStackTrace(T throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, last + 1, stackTrace.length));
        return throwable;
    }
}
