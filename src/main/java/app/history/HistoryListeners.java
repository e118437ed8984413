package app.history;

import app.sync.SyncHelper;

/**
 * Done callbacks of a full sync round (queues, contacts); nothing waits for them.
 */
public enum HistoryListeners implements SyncHelper.Callback {
    CONTACTS_DONE,
    LABELS_DONE;

    @Override
    public void onDone() {
    }
}
