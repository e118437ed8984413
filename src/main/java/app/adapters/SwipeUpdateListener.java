package app.adapters;

import android.animation.ValueAnimator;

/**
 * Update listener of a voicemail row's swipe animation: moves the row's top container to the
 * animated offset, and its delete button along with it (hidden 39 dp to the left at offset 0).
 */
public final class SwipeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VoicemailAdapter.VoicemailViewHolder holder;
    public final int kind;

    public SwipeUpdateListener(VoicemailAdapter.VoicemailViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float offset = (float) animator.getAnimatedValue();
        holder.topContainer.setTranslationX(offset);
        holder.deleteButton.setTranslationX(offset - DragTouchListener.revealWidth());
    }
}
