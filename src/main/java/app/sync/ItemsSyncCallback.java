/*
 * Retrofit callback that hands a successful, non-null list of sort requests to
 * ContactStore.setSortRequests. It holds no SyncHelper.Callback, so neither a response nor a
 * failure signals completion to anyone, and a failure leaves the store untouched.
 */
package app.sync;

import app.contacts.ContactStore;
import app.model.SortRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ItemsSyncCallback implements Callback<List<SortRequest>> {

    public final ContactStore sink;

    public ItemsSyncCallback(ContactStore sink) {
        this.sink = sink;
    }

    @Override
    public void onResponse(
            Call<List<SortRequest>> call,
            Response<List<SortRequest>> response
    ) {
        List<SortRequest> body = response.body();
        if (response.isSuccessful() && body != null) {
            sink.setSortRequests(body);
        }
    }

    @Override
    public void onFailure(
            Call<List<SortRequest>> call,
            Throwable t
    ) {
        t.getMessage();
    }
}
