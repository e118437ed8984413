package app.tasks;

import app.sync.SyncHelper;

/**
 * Done callbacks of a full sync round (profiles, departments); nothing waits for them.
 */
public enum TaskCallbacks implements SyncHelper.Callback {
    SETTINGS_DONE,
    ROUTES_DONE;

    @Override
    public void onDone() {
    }
}
