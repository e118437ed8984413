package app.sync;

import app.contacts.ListObservable;
import app.model.CallRecord;

import ef.b_2;
import ef.d_2;
import ef.x_2;

import java.util.List;

/**
 * Stores the call records in a ListObservable and signals done on every path.
 */
public class AccountSyncCallback implements d_2<List<CallRecord>> {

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
    public void b(
            b_2<List<CallRecord>> call,
            x_2<List<CallRecord>> response
    ) {
        List<CallRecord> body = response.b;
        if (response.a() && body != null) {
            // The list is stored as received, even when empty. A null body or a failed call leaves
            // the items unchanged.
            store.setItems(body);
        }
        done.onDone();
    }

    @Override
    public void d(
            b_2<List<CallRecord>> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
