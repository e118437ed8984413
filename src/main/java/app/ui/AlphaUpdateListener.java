/*
 * Animator update listener that copies each animated float onto the played icon of the voicemail
 * holder that HomeFragment currently marks as playing. Frames are ignored while no holder is set.
 */
package app.ui;

import android.animation.ValueAnimator;

import app.adapters.HomeWidgetAdapter;

public final class AlphaUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public final HomeFragment owner;

    public AlphaUpdateListener(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float alpha = (float) animator.getAnimatedValue();

        // The holder is read again on every frame, so if it changes during an animation, the
        // remaining frames go to the new holder's icon.
        HomeWidgetAdapter.VoicemailViewHolder voicemailViewHolder = owner.playingHolder;
        if (voicemailViewHolder != null) {
            voicemailViewHolder.playedIcon.setAlpha(alpha);
        }
    }
}
