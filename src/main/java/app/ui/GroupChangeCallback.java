/*
 * Called when a sync finishes, to release the PendingWork it holds. The actionId picks among cases
 * 0 to 3 and a default. Every case, including any unlisted value, makes the same single release
 * call.
 */
package app.ui;

import app.core.PendingWork;
import app.sync.SyncHelper;

public final class GroupChangeCallback implements SyncHelper.Callback {

    public final int actionId;
    public final PendingWork action;


    public GroupChangeCallback(PendingWork action, int actionId) {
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
            }
            break;

            case 2: {
                action.release();
            }
            break;
            case 3: {
                final PendingWork group = this.action;
                group.release();

            }
            break;
            default:
                action.release();
        }
    }
}
