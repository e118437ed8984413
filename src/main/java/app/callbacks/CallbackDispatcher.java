package app.callbacks;

import app.sync.SyncHelper;
import app.ui.AdminResultCallback;
import app.ui.QueuesFragment;

/**
 * Sync-done step for the queues screen: once the queue sync started after a subscription change
 * is done, the queue list is rebuilt and the spinner stopped (AdminResultCallback.onDone).
 */
public final class CallbackDispatcher implements SyncHelper.Callback {
    public final QueuesFragment fragment;
    public final int kind;

    public CallbackDispatcher(QueuesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onDone() {
        new AdminResultCallback(fragment).onDone();
    }
}
