package app.history;

import app.sync.SyncHelper;

/**
 * Done callbacks for requests whose completion nobody waits for: the notes and profile names of a
 * full sync, and the call history fetch of the Recents tab.
 */
public enum CallHistorySorter implements SyncHelper.Callback {
    ITEMS_DONE,
    NAMES_DONE,
    HISTORY_DONE;

    @Override
    public void onDone() {
    }
}
