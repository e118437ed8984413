package app.sync;

import app.api.RoutesResponse;
import app.contacts.ContactsStore;

import ef.b_2;
import ef.d_2;
import ef.x_2;

import java.util.List;

/**
 * Stores group specs and rebuilds groups. Done is signalled on success, on an unusable response
 * and on failure.
 */
public class RouteSyncCallback implements d_2<RoutesResponse> {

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
    public void b(
            b_2<RoutesResponse> call,
            x_2<RoutesResponse> response
    ) {
        RoutesResponse body = response.b;
        if (response.a() && body != null) {
            List<RoutesResponse.GroupSpec> specs = body.getGroupSpecs();

            // Specs are assigned without a null check, so a body without specs stores null.
            // updateGroups() runs after the field is set.
            target.groupSpecs = specs;
            target.updateGroups();
        }
        done.onDone();
    }

    @Override
    public void d(
            b_2<RoutesResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }

}
