package app.jobs;

import app.sync.SyncHelper;

/**
 * Done callbacks of a full sync round (own appointments, favourites); nothing waits for them.
 */
public enum JobCallbacks implements SyncHelper.Callback {
    USER_FOLDERS_DONE,
    IDS_DONE;

    @Override
    public void onDone() {
    }
}
