package app.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.adapters.CallHistoryAdapter;
import app.model.CallRecord;
import app.model.Profile;
import app.network.RestClient;
import app.ui.ConferenceFragment;
import app.ui.RecentsFragment;
import dk.valdatro.myfone.activities.ProfileDetailsActivity;
import dk.valdatro.myfone.activities.ProfileDetailsCallback;
import kotlin.jvm.internal.Ref;

/**
 * Deferred step of a screen, run on the main thread. Kind 1: the profile details screen requests
 * the details of its profile; the callback fills the list. Kind 4: the conference rooms were
 * synced, so the list is redrawn and the pull-to-refresh spinner stopped. Kind 5: the call history
 * filtered off the main thread is shown in the recents list.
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
                ConferenceFragment fragment = (ConferenceFragment) target;
                fragment.reload();
                ((SwipeRefreshLayout) argument).setRefreshing(false);
                return;
            }
            default: {
                RecentsFragment fragment = (RecentsFragment) target;
                List<CallRecord> records = (List<CallRecord>) ((Ref.ObjectRef) argument).element;
                // A fragment whose view is gone has no list to fill.
                CallHistoryAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.setItems(records);
                }
                return;
            }
        }
    }
}
