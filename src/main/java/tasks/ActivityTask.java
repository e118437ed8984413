package tasks;

import app.sync.SyncHelper;
import dk.valdatro.myfone.activities.NoteActivity;

/**
 * Steps of the note screen. Kinds 2 (note saved) and 5 (note deleted) are the sync-done steps:
 * the notes are synced, so the screen closes. Kind 6 reloads the shown note after the employee
 * store changed.
 */
public final class ActivityTask implements Runnable, SyncHelper.Callback {
    public final NoteActivity activity;
    public final int kind;

    public ActivityTask(NoteActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
            case 5:
                activity.finish();
                return;
            default:
                activity.loadNote();
                return;
        }
    }

    @Override
    public void onDone() {
        run();
    }
}
