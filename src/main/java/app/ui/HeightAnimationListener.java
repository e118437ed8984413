/*
 * Runs for each frame of a height animation on one voicemail row view. Each frame sets the view's
 * layout height to the animator's current integer value. When a target height is given, it also
 * scrolls the fragment's list, so the total scroll follows the animation's fraction of that
 * height. The one-element array lastScroll is owned by the caller and holds how much has been
 * scrolled so far.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.model.Voicemail;

public final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final VoicemailFragment fragment;
    public final View view;
    public final Integer targetHeight;
    /**
     * It must start at 0 for the total scroll to end at exactly targetHeight. It is updated on
     * each frame.
     */
    public final int[] lastScroll;

    public HeightAnimationListener(VoicemailFragment fragment, View view, Integer targetHeight, int[] p) {

        this.fragment = fragment;
        this.view = view;
        this.targetHeight = targetHeight;
        lastScroll = p;

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        VoicemailFragment vmFragment = this.fragment;
        View view = this.view;
        Integer targetHeight = this.targetHeight;
        int[] p = lastScroll;
        List<Voicemail> voicemails = VoicemailFragment.voicemails;

            float fractionCompleted = animation.getAnimatedFraction();
            // This is the absolute height in pixels; the animator must produce Integer values or
            // this cast throws.
            int heightDelta = (Integer) animation.getAnimatedValue();

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = heightDelta;
            view.setLayoutParams(params);

            // Scroll along with the growing view, by the part not yet scrolled
            if (targetHeight != null) {
                int scrollBy = (int) (fractionCompleted * targetHeight);
                vmFragment.recyclerView.scrollBy(0, scrollBy - p[0]);
                p[0] = scrollBy;
            }

    }
}
