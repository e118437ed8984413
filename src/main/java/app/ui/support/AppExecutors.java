package app.ui.support;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import deeplink.DeepLinkInfo;

/**
 * The app's main-thread handler, shared by the screens that post UI work, and the deep link the
 * splash screen received until the login screen consumes it.
 */
public final class AppExecutors {

    /**
     * Set by SplashActivity from the launch intent, read and cleared by LoginActivity.
     */
    public static DeepLinkInfo pendingDeepLink;

    private static Handler mainHandler;

    private AppExecutors() {
    }

    /**
     * One handler on the main looper, made on first use.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Shows the view (VISIBLE) or removes it from the layout (GONE). A null view is ignored.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
