/*
 * Called when a sync finishes, to release the PendingWork it holds. The actionId picks a branch
 * among 0, 1 and any other value, but every branch makes the same single release call.
 */
package app.ui;

import app.core.PendingWork;
import app.sync.SyncHelper;

public final class GroupActionCallback implements SyncHelper.Callback {

    public final int actionId;
    public final PendingWork action;

    public GroupActionCallback(PendingWork action, int actionId) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final void onDone() {

        switch (actionId) {
            case 0: {

                action.release();
                break;
            }
            case 1: {

                action.release();
                break;
            }
            default: {
                final PendingWork group = this.action;
                group.release();
            }
            break;

        }
    }
}
