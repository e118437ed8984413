/*
 * Retrofit callback that writes a successful, non-null list of call records into a ListObservable
 * through setItems and then signals the shared SyncHelper.Callback. Both the response path and the
 * failure path end in onDone, so a waiting caller is released even when nothing was stored.
 */
package app.sync;

import app.contacts.ListObservable;
import app.model.CallRecord;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class AccountSyncCallback implements Callback<List<CallRecord>> {

    public final ListObservable store;
    public final SyncHelper.Callback done;

    public AccountSyncCallback(
            ListObservable sore,
            SyncHelper.Callback done
    ) {
        this.store = sore;
        this.done = done;
    }

    @Override
    public void onResponse(
            Call<List<CallRecord>> call,
            Response<List<CallRecord>> response
    ) {
        List<CallRecord> body = response.body();
        if (response.isSuccessful() && body != null) {
            store.setItems(body);
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<List<CallRecord>> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
