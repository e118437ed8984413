/*
 * Retrofit callback for an appointments response. On success it copies the response's folder list
 * into ContactStore.setUserFolders and then calls onDone. The failure path skips the store and
 * only calls onDone, so the completion signal fires once per request either way.
 */
package app.sync;

import app.response.AppointmentsResponse;
import app.contacts.ContactStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FoldersSyncCallback implements Callback<AppointmentsResponse> {

    public final ContactStore sink;
    public final SyncHelper.Callback done;

    public FoldersSyncCallback(
            ContactStore sink,
            SyncHelper.Callback done
    ) {
        this.sink = sink;
        this.done = done;
    }

    @Override
    public void onResponse(
            Call<AppointmentsResponse> call,
            Response<AppointmentsResponse> response
    ) {
        AppointmentsResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            // Only a response that passes isSuccessful() with a non-null body replaces the folders.
            sink.setUserFolders(body.getFolders());
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<AppointmentsResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
