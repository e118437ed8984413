package app.history;

import app.sync.SyncHelper;

/**
 * Done callbacks of a full sync round (exchange statuses, voicemails); nothing waits for them.
 */
public enum HistoryCallbacks implements SyncHelper.Callback {
    FOLDERS_DONE,
    CALLS_DONE;

    @Override
    public void onDone() {
    }
}
