/*
 * Inflates the number_block layout into this FrameLayout and adds no behavior of its own.
 */
package dk.valdatro.myfone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dk.valdatro.myfone.R;

public class NumberBlockView extends FrameLayout {
    public NumberBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.number_block, this);
    }
}
