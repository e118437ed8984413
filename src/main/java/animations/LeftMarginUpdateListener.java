package animations;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import dk.valdatro.myfone.views.MyFoneSwitch;

/**
 * Moves the dot of a MyFoneSwitch: each animation step sets the dot's left margin to the animated
 * value.
 */
public final class LeftMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final MyFoneSwitch view;
    public final RelativeLayout.LayoutParams params;

    public LeftMarginUpdateListener(MyFoneSwitch view, RelativeLayout.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        params.leftMargin = (Integer) animator.getAnimatedValue();
        view.dotView.setLayoutParams(params);
    }
}
