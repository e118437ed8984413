/*
 * Copies each frame of a delete-button fade-in onto the button's alpha. The value is read from the
 * stored animator, which PhoneNumberWatcher registers this listener on, so it matches the animator
 * argument.
 */
package app.ui;

import android.animation.ValueAnimator;

public final class FadeInUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public final DialerFragment.PhoneNumberWatcher watcher;
    public final ValueAnimator animatorShow;

    public FadeInUpdateListener(DialerFragment.PhoneNumberWatcher watcher, ValueAnimator animatorShow) {
        this.watcher = watcher;
        this.animatorShow = animatorShow;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) this.animatorShow.getAnimatedValue();

        this.watcher.fragment.binding.deleteButton.setAlpha(value);

    }
}
