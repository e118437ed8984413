/*
 * A two-state switch built from the myfone_switch layout: a dot view that slides horizontally over
 * a background view. setState moves the dot by setting its left margin to one of two positions and
 * swaps the background drawable between green and white. state stays null until the first
 * setState, and that first call always jumps the dot without animation. Clicks are handled by a
 * ViewClickListener bound to this view.
 */
package dk.valdatro.myfone.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import animations.LeftMarginUpdateListener;

import dk.valdatro.myfone.R;

import app.sync.DisplayUtils;

import app.listeners.ViewClickListener;

public class MyFoneSwitch extends RelativeLayout {

    public static final int DEFAULT_STATE = 0;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public View dotView;
    public View backgroundView;
    public Boolean state;

    public MyFoneSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate( getContext(), R.layout.myfone_switch, this);

        dotView = findViewById(R.id.dot);
        backgroundView = findViewById(R.id.background);

        setOnClickListener(new ViewClickListener(this, 14));

    }

    /**
     * The on position is the switch width minus the dot width minus dpToPx(-1). The off position
     * is dpToPx(-1) itself.
     */
    public synchronized void setState(boolean newState, boolean animate) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dotView.getLayoutParams();
        if (state!=null) {

            final int currentLeftMargin = params.leftMargin;
            final int nextLeftMargin;
            if (newState) {
                nextLeftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.myfone_switch_width) -
                                 getContext().getResources().getDimensionPixelSize(R.dimen.myfone_switch_dot_width) -
                                 DisplayUtils.dpToPx(-1);
            } else {
                nextLeftMargin = DisplayUtils.dpToPx(-1);
            }

            // When animated, the margin runs from its current value over the platform's short
            // animation time through LeftMarginUpdateListener. The background and state change at
            // once, before the animation ends.
            if (animate) {
                ValueAnimator animator = ValueAnimator.ofInt(currentLeftMargin, nextLeftMargin);
                animator.setDuration(
                        getContext().getResources().getInteger(android.R.integer.config_shortAnimTime)
                );
                animator.addUpdateListener( new LeftMarginUpdateListener(this, params) );
                animator.start();
            } else {
                params.leftMargin = nextLeftMargin;
                dotView.setLayoutParams(params);
            }

        } else {
            // The first call has no previous state to animate from, so it places the dot directly
            // whatever the animate flag.
            params.leftMargin = newState ?
                                getContext().getResources().getDimensionPixelSize(R.dimen.myfone_switch_width) -
                                getContext().getResources().getDimensionPixelSize(R.dimen.myfone_switch_dot_width) -
                                DisplayUtils.dpToPx(-1)
                                :
                                DisplayUtils.dpToPx(-1);
            dotView.setLayoutParams(params);
        }

        backgroundView.setBackgroundResource(
                newState ? R.drawable.switch_green_background : R.drawable.switch_white_background
        );

        this.state = newState;
    }

    public boolean getState() {
        return this.state;
    }

    public void setOnCheckedChangedListener( CompoundButton.OnCheckedChangeListener checkedChangeListener ) {
        this.checkedChangeListener = checkedChangeListener;
    }



}
