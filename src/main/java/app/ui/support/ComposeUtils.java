/*
 * Groups unrelated static helpers for UI code: thread creation, Kotlin Result failure handling,
 * span-aware text measurement, frame clock lookup, bit packing and small integer-to-value
 * mappings. None of the helpers share mutable state, so they can be called in any order. The
 * public instances and the symbol are constants created once when the class loads.
 */
package app.ui.support;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadFactory;

import androidx.compose.runtime.MonotonicFrameClock;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.internal.Symbol;

public class ComposeUtils {
    public static final ComposeUtils instance = new ComposeUtils();
    public static final Object NO_DECISION = new Symbol("NO_DECISION");
    public static final ComposeUtils alternateInstance = new ComposeUtils();

    /**
     * The factory's default thread name is kept whenever canModifyThreads returns false, so
     * callers cannot rely on the given name being applied.
     */
    public static Thread newNamedThread(ThreadFactory threadFactory, Runnable runnable, String str) {
        Thread newThread = threadFactory.newThread(runnable);
        if (canModifyThreads()) {
            newThread.setName(str);
        }
        return newThread;
    }

    /**
     * Returns true when no security manager is installed or when both permission checks pass. A
     * SecurityException is turned into false instead of propagating.
     */
    public static boolean canModifyThreads() {
        try {
            SecurityManager securityManager = System.getSecurityManager();
            if (securityManager != null) {
                securityManager.checkPermission(new RuntimePermission("modifyThread"));
                securityManager.checkPermission(new RuntimePermission("modifyThreadGroup"));
            }
            return true;
        } catch (SecurityException unused) {
            return false;
        }
    }

    /**
     * The returned object is a Result.Failure holding the throwable, which throwIfFailure
     * recognises. A null argument fails the parameter check.
     */
    public static final Object failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Result.Failure(th);
    }

    /**
     * Any value that is not a Result.Failure passes through silently. A failure rethrows its
     * exception as is, with no wrapping, even when it is a checked exception.
     */
    public static final void throwIfFailure(Object obj) {
        if (!(obj instanceof Result.Failure)) {
            return;
        }
        // rethrowUnchecked never returns normally; the throw keyword only satisfies the compiler.
        throw rethrowUnchecked(((Result.Failure) obj).exception);
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    public ComposeUtils() {
    }

    public ComposeUtils(int value, float first, float second) {
    }

    /**
     * Measures the characters in [i, i2). Spans are walked one run at a time only when a
     * metric-affecting span boundary falls within the range; otherwise a single getTextBounds call
     * is made with the given paint.
     */
    public static final Rect measureTextBounds(TextPaint textPaint, CharSequence charSequence, int i, int i2) {
        Rect rect;
        // Starting the search at i - 1 also catches a span that begins exactly at i.
        if ((charSequence instanceof Spanned) && ((Spanned) charSequence).nextSpanTransition(i - 1, i2, MetricAffectingSpan.class) != i2) {
            Rect rect2 = new Rect();
            Rect rect3 = new Rect();
            TextPaint textPaint2 = new TextPaint();
            // Example: text "abcdef" with a bold span on 2..4, measured over 0..6, is split into
            // runs [0,2), [2,4) and [4,6), and their widths are summed.
            while (i < i2) {
                Spanned spanned = (Spanned) charSequence;
                int nextSpanTransition = spanned.nextSpanTransition(i, i2, MetricAffectingSpan.class);
                MetricAffectingSpan[] metricAffectingSpanArr = (MetricAffectingSpan[]) spanned.getSpans(i, nextSpanTransition, MetricAffectingSpan.class);
                // The copy is reset from the base paint for each run, so one run's span effects do
                // not leak into the next.
                textPaint2.set(textPaint);
                Intrinsics.checkNotNullExpressionValue(metricAffectingSpanArr, "spans");
                for (MetricAffectingSpan metricAffectingSpan : metricAffectingSpanArr) {
                    // Zero-length spans are skipped because they cover no characters.
                    if (spanned.getSpanStart(metricAffectingSpan) != spanned.getSpanEnd(metricAffectingSpan)) {
                        metricAffectingSpan.updateMeasureState(textPaint2);
                    }
                }
                // The CharSequence overload of getTextBounds exists only from API 29, so older
                // devices measure a String copy instead.
                if (Build.VERSION.SDK_INT >= 29) {
                    textPaint2.getTextBounds(charSequence, i, nextSpanTransition, rect3);
                } else {
                    textPaint2.getTextBounds(charSequence.toString(), i, nextSpanTransition, rect3);
                }
                // The bounds start at all zeros, so top never rises above 0 and bottom never falls
                // below 0. left stays 0, and each run's own left offset is dropped.
                rect2.right += rect3.width();
                rect2.top = Math.min(rect2.top, rect3.top);
                rect2.bottom = Math.max(rect2.bottom, rect3.bottom);
                i = nextSpanTransition;
            }
            rect = rect2;
        } else {
            rect = new Rect();
            if (Build.VERSION.SDK_INT >= 29) {
                textPaint.getTextBounds(charSequence, i, i2, rect);
            } else {
                textPaint.getTextBounds(charSequence.toString(), i, i2, rect);
            }
        }
        return rect;
    }

    /**
     * Throws IllegalStateException when the context holds no element under
     * MonotonicFrameClock.Key.
     */
    public static final MonotonicFrameClock getMonotonicFrameClock(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        MonotonicFrameClock clock = (MonotonicFrameClock) context.get(MonotonicFrameClock.Key);
        if (clock != null) {
            return clock;
        }
        throw new IllegalStateException("A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate MonotonicFrameClock using withContext.".toString());
    }

    public static final Set singletonSet(Object obj) {
        Set singleton = Collections.singleton(obj);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }

    /**
     * Puts i in the high 32 bits and i2 in the low 32 bits. The mask stops a negative i2 from
     * sign-extending, so packInts(1, -1) is 0x1FFFFFFFF.
     */
    public static final long packInts(int i, int i2) {
        return (i2 & 4294967295L) | ((long) i << 32);
    }

    /**
     * Only 1 selects a cut corner. The value 0 and every other value give a rounded corner.
     */
    public static final CornerTreatment createAdapter(int i) {
        if (i != 0) {
            return i != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    // Maps a zero-based index to one of the values 1..6, defaulting to 1.
    public static int fromOrdinal(int ordinal) {
        // Each value sits at index value - 1, so ordinal 3 gives 4. Ordinal 0 and any ordinal
        // outside 0..5, such as -1 or 6, both give 1.
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < 6; i++) {
            int value = values[i];
            int index = value - 1;
            if (index == ordinal) {
                return value;
            }
        }
        return 1;
    }
}
