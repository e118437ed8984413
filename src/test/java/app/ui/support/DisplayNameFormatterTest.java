/*
 * Checks DisplayNameFormatter's span handling: formatWithColor marks only the first match of the
 * part with bold and colour, and highlight returns the text without spans when the part does not
 * occur in it.
 */
package app.ui.support;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.valdatro.myfone.R;

/**
 * The label emphasis: only the first occurrence of the part is marked, and a missing part leaves
 * the text plain.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayNameFormatterTest {

    @Test
    public void onlyTheFirstOccurrenceIsBoldAndColoured() {
        // In the text the part 2 occurs at index 0 and index 5; only the first is marked, so the
        // bold span runs from 0 to 1.
        SpannableStringBuilder text = DisplayNameFormatter.formatWithColor("2 of 2 agents", "2", R.color.blackFont);

        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        ForegroundColorSpan[] colour = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, text.getSpanStart(bold[0]));
        assertEquals(1, text.getSpanEnd(bold[0]));
        assertEquals(1, colour.length);
        assertEquals(0, text.getSpanStart(colour[0]));
    }

    @Test
    public void aMissingPartLeavesTheTextPlain() {
        SpannableStringBuilder text = DisplayNameFormatter.highlight("Anna Berg", "Bo");

        assertEquals("Anna Berg", text.toString());
        // getSpans with Object.class returns every span of any kind, so a length of 0 means there
        // is no styling at all.
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
    }
}
