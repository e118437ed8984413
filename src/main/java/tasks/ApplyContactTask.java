package tasks;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;

/**
 * Main-thread step of ProfileImageAndStatusView when there is no avatar to show; it runs the
 * view's applyContact (initials, photo cleared, status reset, unknown-contact icon).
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
        ProfileImageAndStatusView.applyContact(view, displayName);
    }
}
