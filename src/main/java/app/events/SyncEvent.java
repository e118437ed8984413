package app.events;

import app.sync.SyncHelper;

/**
 * Completion callbacks for syncs whose result reaches the screens through the stores' observers
 * alone. AUTOSWITCH_ENABLED follows turning autoswitch on: the settings sync stores the profiles
 * and the autoswitch flag, and the observers redraw; nothing is left to do when it is done.
 */
public enum SyncEvent implements SyncHelper.Callback {
    AUTOSWITCH_ENABLED;

    @Override
    public void onDone() {
    }
}
