package app.sync;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen metrics: dp to pixel conversion and the system bar heights.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Uses the system display metrics, so it needs no context.
     */
    public static int dpToPx(float dp) {
        return Math.round(toPixels(Resources.getSystem(), dp));
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(toPixels(context, dp));
    }

    public static float toPixels(Context context, float dp) {
        return toPixels(context.getResources(), dp);
    }

    private static float toPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * 0 when the platform declares no status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
