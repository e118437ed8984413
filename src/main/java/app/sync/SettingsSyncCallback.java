package app.sync;

import app.api.NamesResponse;
import app.contacts.ContactCache;

import ef.b_2;
import ef.d_2;
import ef.x_2;

/**
 * Stores the names list and signals done on every path.
 */
public class SettingsSyncCallback implements d_2<NamesResponse> {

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
    public void b(
            b_2<NamesResponse> call,
            x_2<NamesResponse> response
    ) {
        NamesResponse body = response.b;
        if (response.a() && body != null) {
            // Only a response that passes a() with a non-null body updates the names.
            store.setNames(body.getNames());
        }
        done.onDone();
    }

    @Override
    public void d(
            b_2<NamesResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
