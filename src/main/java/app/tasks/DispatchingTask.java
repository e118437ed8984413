package app.tasks;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;

/**
 * Background step of the add/transfer screen: rebuilds its contact list off the main thread; the
 * screen posts the result to its list itself.
 */
public final class DispatchingTask implements Runnable {
    public final CallAddOrTransferContactActivity activity;
    public final int kind;

    public DispatchingTask(CallAddOrTransferContactActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.refreshContacts();
    }
}
