package tasks;

import android.view.View;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Main-thread step of ProfileImageAndStatusView when there is no avatar to show: the photo is
 * cleared and the initials are shown instead; without any name the unknown-contact icon is shown.
 */
public final class ApplyContactTask implements Runnable {
    public final ProfileImageAndStatusView view;
    public final String displayName;

    public ApplyContactTask(ProfileImageAndStatusView view, String displayName) {
        this.view = view;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        view.avatarBytes = null;
        view.profileImageView.setVisibility(View.INVISIBLE);
        view.initialsView.setText(displayName);
        view.unknownContactView.setVisibility(displayName == null ? View.VISIBLE : View.GONE);
    }
}
