package crashreport;

/**
 * Receives crash-report log requests at a given level.
 */
public interface Logger {
    void log(LogLevel logLevel);
}
