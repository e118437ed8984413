/*
 * Clears a view's foreground drawable once an animation ends; VoicemailFragment attaches it to a
 * row's height animation when opening the row.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

public class ForegroundClearListener extends AnimatorListenerAdapter {
    public final View item;

    public ForegroundClearListener(VoicemailFragment fragment, View root) {
        this.item = root;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // View.setForeground exists from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API levels below 23 nothing happens and the foreground stays.
            item.setForeground(null);
        }
    }

}
