/*
 * Handles the reply to deleting a note from NoteActivity, and both outcomes clear the loading
 * state first. A successful status calls SyncHelper.syncItems on the employee store with an
 * ActivityTask of code 5. An error status or a network failure shows the note-deletion error
 * dialog.
 */
package app.listeners;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.NoteActivity;
import dk.valdatro.myfone.utils.App;
import app.sync.SyncHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.contacts.ContactCache;
import tasks.ActivityTask;

public final class NoteDeleteCallback implements Callback<Void> {
    public final NoteActivity activity;

    public NoteDeleteCallback(NoteActivity noteActivity) {
        this.activity = noteActivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        NoteActivity noteActivity = this.activity;
        noteActivity.setLoading(false);
        // No body is checked because the response type is Void, so any 2xx status, including 204,
        // counts as success.
        if (!response.isSuccessful()) {
            this.activity.showErrorDialog(R.string.note_delete_error_title, R.string.note_delete_error_message);
        } else {
            ContactCache cache = App.getEmployeeStore();
            SyncHelper.syncItems(cache, new ActivityTask(this.activity, 5));
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        NoteActivity noteActivity = this.activity;
        noteActivity.setLoading(false);
        this.activity.showErrorDialog(R.string.note_delete_error_title, R.string.note_delete_error_message);
        String logTag = this.activity.getTAG();
        t.toString();
    }
}
