package app.ui.support;

import android.util.Log;

/**
 * The app's usage events (numbered by the callers: 2 forced logout, 4-7 token renewal outcomes,
 * 8 unreadable stored user) and the current login state. Events go to the log under the tag
 * "AppAnalytics"; the login state is kept for the next event.
 */
public final class AppAnalytics {

    public static volatile int loginState;

    private AppAnalytics() {
    }

    public static void trackEvent(int event) {
        Log.i("AppAnalytics", "event " + event + " (login state " + loginState + ")");
    }

    public static void track(int event) {
        trackEvent(event);
    }

    public static void setLoginState(int state) {
        loginState = state;
        Log.i("AppAnalytics", "login state " + state);
    }
}
