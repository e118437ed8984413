package app.handlers;

import app.sync.SyncHelper;

/**
 * Done callbacks of a full sync round (statuses, conference rooms); nothing waits for them.
 */
public enum HandlerCallbacks implements SyncHelper.Callback {
    STATUS_DONE,
    CONFERENCE_ROOMS_DONE;

    @Override
    public void onDone() {
    }
}
