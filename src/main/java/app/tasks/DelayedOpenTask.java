package app.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.model.CallRecord;
import app.model.Profile;
import app.network.RestClient;
import dk.valdatro.myfone.activities.ProfileDetailsActivity;
import dk.valdatro.myfone.activities.ProfileDetailsCallback;
import app.ui.ConferenceFragment;
import app.ui.RecentsFragment;
import kotlin.jvm.internal.Ref;

/**
 * Deferred step posted by a screen once its list is attached. Kind 1: the profile details screen
 * requests the details of its profile; the callback fills the list. Kind 4: the conference list
 * is refreshed. Kind 5: the call history shows a filtered list.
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
            case 4: {
                // The conference rooms are synced: the list is redrawn and the spinner stops.
                ConferenceFragment fragment = (ConferenceFragment) target;
                SwipeRefreshLayout layout = (SwipeRefreshLayout) argument;
                fragment.reload();
                layout.setRefreshing(false);
                return;
            }
            case 5: {
                // The filtered call history is shown.
                RecentsFragment fragment = (RecentsFragment) target;
                Ref.ObjectRef<List<CallRecord>> records = (Ref.ObjectRef<List<CallRecord>>) argument;
                if (fragment.adapter != null) {
                    fragment.adapter.setItems(records.element);
                }
                return;
            }
            default:
                throw new IllegalStateException("DelayedOpenTask kind " + kind + " has no screen");
        }
    }
}
