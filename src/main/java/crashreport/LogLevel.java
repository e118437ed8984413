package crashreport;

/**
 * Levels a crash-report log request can carry, in rising order of severity.
 */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
