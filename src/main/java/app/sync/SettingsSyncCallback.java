package app.sync;

import app.response.ActiveProfilesResponse;
import app.contacts.ContactCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the names list and signals done on every path.
 */
public class SettingsSyncCallback implements Callback<ActiveProfilesResponse> {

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
            Call<ActiveProfilesResponse> call,
            Response<ActiveProfilesResponse> response
    ) {
        ActiveProfilesResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            // Only a response that passes a() with a non-null body updates the names.
            store.setNames(body.getNames());
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<ActiveProfilesResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
