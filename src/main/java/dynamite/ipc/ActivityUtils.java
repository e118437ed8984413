package dynamite.ipc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and focus helpers for screens. A null activity is ignored.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same as hideKeyboard.
     */
    public static void dismissKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Shows the soft keyboard for the focused view; does nothing when no view has focus.
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Takes the focus off the focused view, if any.
     */
    public static void clearFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /**
     * Readies a screen for a background wait: the keyboard is hidden and the focus cleared, so no
     * input goes on while it waits.
     */
    public static void prepare(Activity activity) {
        hideKeyboard(activity);
        clearFocus(activity);
    }
}
