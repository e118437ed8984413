/*
 * Serves two independent roles for QueuesFragment. As an activity-result callback, a RESULT_OK
 * (-1) result starts a contact sync for the current account and passes a CallbackDispatcher built
 * from the fragment as the sync's callback. As a sync callback, onDone reloads the fragment's
 * items and stops the pull-to-refresh indicator.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.utils.App;

import app.bindings.QueuesBinding;
import app.callbacks.CallbackDispatcher;
import app.sync.SyncHelper;

public final class AdminResultCallback implements androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>, SyncHelper.Callback {

    public final QueuesFragment fragment;

    public AdminResultCallback(QueuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(androidx.activity.result.ActivityResult result) {
        // -1 is Activity.RESULT_OK, so a cancelled result (0) starts no sync.
        if (result.getResultCode() == -1) {
            SyncHelper.syncContacts(App.getAccountInfo(),
                    new CallbackDispatcher(this.fragment, 7));
        }
    }

    @Override
    public void onDone() {
        this.fragment.refreshItems();
        QueuesBinding queuesBinding = this.fragment.binding;
        // A null binding skips only the indicator reset; refreshItems has already run.
        SwipeRefreshLayout swipeRefreshLayout = queuesBinding != null ? (SwipeRefreshLayout) queuesBinding.swipeRefresh : null;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
