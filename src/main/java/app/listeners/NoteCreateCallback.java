/*
 * Handles the server reply to creating a note from NoteActivity, and both outcomes clear the
 * loading state first. A successful status with a non-null body calls SyncHelper.syncItems on the
 * app's employee store, passing an ActivityTask with code 2 for the activity. Any other outcome,
 * including a network failure, shows the note-creation error dialog.
 */
package app.listeners;

import app.response.ItemsResponse;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.NoteActivity;
import dk.valdatro.myfone.utils.App;
import app.sync.SyncHelper;
import tasks.ActivityTask;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.contacts.ContactCache;

public final class NoteCreateCallback implements Callback<ItemsResponse.CachedName> {
    public final NoteActivity activity;

    public NoteCreateCallback(NoteActivity noteActivity) {
        this.activity = noteActivity;
    }

    @Override
    public void onResponse(Call<ItemsResponse.CachedName> call, Response<ItemsResponse.CachedName> response) {
        NoteActivity noteActivity = this.activity;
        noteActivity.setLoading(false);
        ItemsResponse.CachedName body = response.body();
        // An empty body counts as a failure even with a 2xx status, so a 204 reply, whose body
        // Retrofit leaves null, shows the error dialog.
        if (!response.isSuccessful() || body == null) {
            this.activity.showErrorDialog(R.string.note_create_error_title, R.string.note_create_error_message);
        } else {
            ContactCache cache = App.getEmployeeStore();
            // The sync receives the activity wrapped in an ActivityTask rather than updating the
            // screen here, so the activity's follow-up work depends on that task.
            SyncHelper.syncItems(cache, new ActivityTask(this.activity, 2));
        }
    }

    @Override
    public void onFailure(Call<ItemsResponse.CachedName> call, Throwable t) {
        NoteActivity noteActivity = this.activity;
        noteActivity.setLoading(false);
        this.activity.showErrorDialog(R.string.note_create_error_title, R.string.note_create_error_message);
        String logTag = this.activity.getTAG();
        t.toString();
    }
}
