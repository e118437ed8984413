package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Update listener that applies the animated value to one view: kind 0 sets its alpha (a float
 * animation), kind 1 sets its layout width (an int animation, the search field).
 */
public final class FadeInListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;
    public final int kind;

    public FadeInListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                view.setAlpha((float) animator.getAnimatedValue());
                break;
            default:
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = (int) animator.getAnimatedValue();
                view.setLayoutParams(params);
                break;
        }
    }
}
