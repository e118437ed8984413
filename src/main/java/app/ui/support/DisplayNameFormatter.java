package app.ui.support;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import dk.valdatro.myfone.utils.App;

/**
 * Text helpers for labels that emphasise one part of a string, such as a count inside "%1 agents"
 * or a first name inside a full name. The part is found by its first occurrence; a part that is
 * null, empty or absent leaves the text plain.
 */
public final class DisplayNameFormatter {

    private DisplayNameFormatter() {
    }

    /**
     * The text with the first occurrence of part in bold.
     */
    public static SpannableStringBuilder highlight(CharSequence text, String part) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int start = indexOf(builder, part);
        if (start >= 0) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Colours the first occurrence of part in the builder with the colour resource, in place, and
     * returns the same builder.
     */
    public static SpannableStringBuilder highlight(SpannableStringBuilder builder, String part, int colorRes) {
        int start = indexOf(builder, part);
        if (start >= 0) {
            int color = ContextCompat.getColor(App.instance, colorRes);
            builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Colours the first occurrence of part in the builder, as highlight(builder, part, colorRes).
     */
    public static SpannableStringBuilder setColor(SpannableStringBuilder builder, String part, int colorRes) {
        return highlight(builder, part, colorRes);
    }

    /**
     * A new builder holding the text, with the first occurrence of part coloured.
     */
    public static SpannableStringBuilder createHighlighted(CharSequence text, String part, int colorRes) {
        return highlight(new SpannableStringBuilder(text == null ? "" : text), part, colorRes);
    }

    /**
     * The text with the first occurrence of part in bold and coloured.
     */
    public static SpannableStringBuilder formatWithColor(CharSequence text, String part, int colorRes) {
        return highlight(highlight(text, part), part, colorRes);
    }

    /**
     * True when the system may put the app to sleep (battery optimisation applies to it). Before
     * API 23 there is no such optimisation.
     */
    public static boolean isBatteryOptimized(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    private static int indexOf(CharSequence text, String part) {
        if (part == null || part.isEmpty()) {
            return -1;
        }
        return text.toString().indexOf(part);
    }
}
