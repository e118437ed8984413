/*
 * Retrofit callback for a names response. On success it replaces the names in a ContactCache with
 * body.getNames() and then calls onDone. On failure nothing is stored but onDone is still called,
 * so the waiting side gets one signal per request.
 */
package app.sync;

import app.response.NamesResponse;
import app.contacts.ContactCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsSyncCallback implements Callback<NamesResponse> {

    public final ContactCache store;
    public final SyncHelper.Callback done;

    public SettingsSyncCallback(
            ContactCache store,
            SyncHelper.Callback done
    ) {
        this.store = store;
        this.done = done;
    }

    @Override
    public void onResponse(
            Call<NamesResponse> call,
            Response<NamesResponse> response
    ) {
        NamesResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            // Only a response that passes isSuccessful() with a non-null body updates the names.
            store.setNames(body.getNames());
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<NamesResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
