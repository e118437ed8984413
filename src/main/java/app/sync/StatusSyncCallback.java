/*
 * Retrofit callback for an employee status response. On success it builds a map from user id to
 * count across all entries, pushes the current user's own count to
 * ContactStore.updateCurrentUserStatus, and replaces the counts in ContactCache with that map.
 * onDone follows on both the success path and the failure path.
 */
package app.sync;

import app.response.EmployeesStatusResponse;
import app.contacts.ContactCache;
import app.contacts.ContactStore;
import app.model.Profile;

import dk.valdatro.myfone.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class StatusSyncCallback implements Callback<EmployeesStatusResponse> {

    public final ContactStore sink;
    public final ContactCache store;
    public final SyncHelper.Callback done;

    public StatusSyncCallback(
            ContactStore sink,
            ContactCache store,
            SyncHelper.Callback done
    ) {
        this.sink = sink;
        this.store = store;
        this.done = done;
    }

    @Override
    public void onResponse(
            Call<EmployeesStatusResponse> call,
            Response<EmployeesStatusResponse> response
    ) {
        EmployeesStatusResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            Profile profile = App.getAccountInfo().profile;
            // Without a profile the local id is -1, so only an entry whose user id is -1 would
            // match.
            long local = profile != null ? profile.getId() : -1L;
            HashMap<Long, Integer> counts = new HashMap<>();
            for (EmployeesStatusResponse.Entry entry : body.getEntries()) {
                if (entry.getUserId() == local) {
                    sink.updateCurrentUserStatus(entry.getCount());
                }
                // A repeated user id keeps the later count; for example, entries (5,2) and (5,4)
                // leave 5=4.
                counts.put(entry.getUserId(), entry.getCount());

            }
            store.setCounts(counts);
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<EmployeesStatusResponse> call,
            Throwable t
   ) {
        t.getMessage();
        done.onDone();
    }
}
