/*
 * Stand-in for the Microsoft sign-in library's logger (MSAL common), which can't be had here: it
 * writes to android.util.Log.
 */
package com.microsoft.identity.common.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void verbose(String tag, String message) {
        Log.v(String.valueOf(tag), String.valueOf(message));
    }
}
