/*
 * Retrofit callback for a departments response. On success it installs the response's group specs
 * on a ContactsStore, asks the store to rebuild its groups, and then calls onDone. A failure
 * leaves the store as it was and still calls onDone.
 */
package app.sync;

import app.response.DepartmentsResponse;
import app.contacts.ContactsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class RouteSyncCallback implements Callback<DepartmentsResponse> {

    public final ContactsStore target;
    public final SyncHelper.Callback done;

    public RouteSyncCallback(
            ContactsStore target,
            SyncHelper.Callback done
    ) {
        this.target = target;
        this.done = done;
    }

    @Override
    public void onResponse(
            Call<DepartmentsResponse> call,
            Response<DepartmentsResponse> response
    ) {
        DepartmentsResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            List<DepartmentsResponse.Group> specs = body.getGroupSpecs();

            // The public field is set before updateGroups runs, and a null list from getGroupSpecs
            // is stored unchanged.
            target.groupSpecs = specs;
            target.updateGroups();
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<DepartmentsResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }

}
