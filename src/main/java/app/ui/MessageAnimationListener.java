/*
 * Applies the current value of a float animation as alpha values. Type 0 expects a
 * VoicemailFragment and fades its dimmed background. Any other type expects a voicemail row
 * holder: the row's date and duration texts get that alpha, and its open container gets the
 * opposite, so the two cross-fade. The target must match its type, or the cast throws.
 */
package app.ui;

import android.animation.ValueAnimator;

import java.util.List;

import app.adapters.VoicemailAdapter;
import app.model.Voicemail;

public final class MessageAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final Object target;

    public MessageAnimationListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.type) {
            case 0: {

                VoicemailFragment vmFragment = (VoicemailFragment) target;
                List<Voicemail> voicemails = VoicemailFragment.voicemails;
                // The animator must produce Float values; for type 0 this value sets the
                // background's opacity directly.
                float alpha = (float) animator.getAnimatedValue();
                vmFragment.dimBackground.setAlpha(alpha);

            }
            break;
            default: {

                VoicemailAdapter.VoicemailViewHolder holder = (VoicemailAdapter.VoicemailViewHolder) target;
                List<Voicemail> voicemails = VoicemailFragment.voicemails;

                float alpha = (float) animator.getAnimatedValue();

                holder.dateText.setAlpha(alpha);
                holder.durationText.setAlpha(alpha);
                // Math.abs(alpha - 1) is 1 - alpha for alpha in 0..1; for example 0.25 for the
                // texts gives 0.75 for the container.
                holder.openContainer.setAlpha(Math.abs(alpha - 1));
            }
            break;
        }
    }

}
