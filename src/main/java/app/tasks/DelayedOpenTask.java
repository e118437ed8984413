package app.tasks;

import app.model.Profile;
import app.network.RestClient;
import dk.valdatro.myfone.activities.ProfileDetailsActivity;
import dk.valdatro.myfone.activities.ProfileDetailsCallback;

/**
 * Deferred step posted by a screen once its list is attached. Kind 1: the profile details screen
 * requests the details of its profile; the callback fills the list.
 */
public final class DelayedOpenTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public DelayedOpenTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                ProfileDetailsActivity activity = (ProfileDetailsActivity) target;
                Profile profile = (Profile) argument;
                RestClient.getApi().getProfileById(profile.getId()).enqueue(new ProfileDetailsCallback(activity));
                return;
            }
            default:
                // Kinds 4 (conference list refresh) and 5 (filtered call history) belong to
                // screens that are not part of the project yet.
                throw new IllegalStateException("DelayedOpenTask kind " + kind + " has no screen");
        }
    }
}
