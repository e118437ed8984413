/*
 * Called when a sync finishes, to release the PendingWork it holds. The switch has only a default
 * branch, so every actionId leads to the same release.
 */
package app.ui;

import app.core.PendingWork;
import app.sync.SyncHelper;

public final class SingleActionCallback implements SyncHelper.Callback {

    public final int actionId;
    public final PendingWork action;


    public SingleActionCallback(PendingWork action, int actionId) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final void onDone() {

        switch (actionId) {

            default:
                action.release();
        }
    }
}
