package scopes;

import app.sync.SyncHelper;

/**
 * What a resync started by a screen covers, handed to SyncHelper as the sync's completion. The
 * synced stores notify their own observers, so the scope has nothing more to do when the sync is
 * done.
 */
public enum SyncScope implements SyncHelper.Callback {
    SETTINGS;

    @Override
    public void onDone() {
    }
}
