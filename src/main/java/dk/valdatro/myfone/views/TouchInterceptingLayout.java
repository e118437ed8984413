package dk.valdatro.myfone.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A layer that takes every touch while it is shown, so nothing under or inside it reacts: the
 * screens show it over their content while a request runs.
 */
public class TouchInterceptingLayout extends FrameLayout {

    public TouchInterceptingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
