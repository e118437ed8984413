package results;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.sync.SyncHelper;
import app.ui.AddAgentFragment;
import app.ui.QueueAdminFragment;
import dk.valdatro.myfone.utils.App;

/**
 * Result of the subscribe dialog opened from the add-agent list. When the agent was subscribed
 * (RESULT_OK) the queues are synced, so the queue admin screen shows the new agent, and the
 * add-agent list is closed once the sync is done. Any other result leaves the list open.
 */
public final class SubscribeResultCallback implements ActivityResultCallback<ActivityResult>, SyncHelper.Callback {
    public final AddAgentFragment fragment;
    public final int kind;

    public SubscribeResultCallback(AddAgentFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            SyncHelper.syncContacts(App.getAccountInfo(), this);
        }
    }

    @Override
    public void onDone() {
        // The fragment may have been closed while the sync ran.
        if (fragment.isAdded()) {
            FragmentManager manager = fragment.getParentFragmentManager();
            manager.popBackStack();
            // The queue admin page under the list shows the synced queue with the new agent.
            for (Fragment shown : manager.getFragments()) {
                if (shown instanceof QueueAdminFragment) {
                    ((QueueAdminFragment) shown).showQueue();
                }
            }
        }
    }
}
