package crashreport;

import android.util.Log;

/**
 * The level argument is ignored, so every call does the same thing.
 */
public class CrashlyticsLogger implements Logger {
    @Override
    public void log(LogLevel logLevel) {
        // Only queries whether debug logging is enabled; nothing is written.
        Log.isLoggable("FirebaseCrashlytics", 3);
    }
}
