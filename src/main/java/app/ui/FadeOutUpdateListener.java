/*
 * Copies each frame of a delete-button fade-out onto the button's alpha. The value is read from
 * the stored animator, which PhoneNumberWatcher registers this listener on, so it matches the
 * animator argument.
 */
package app.ui;

import android.animation.ValueAnimator;

public final class FadeOutUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public final DialerFragment.PhoneNumberWatcher watcher;
    public final ValueAnimator animatorHide;

    public FadeOutUpdateListener(DialerFragment.PhoneNumberWatcher watcher, ValueAnimator animatorHide) {
        this.watcher = watcher;
        this.animatorHide = animatorHide;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float) this.animatorHide.getAnimatedValue();

        this.watcher.fragment.binding.deleteButton.setAlpha(value);

    }
}
