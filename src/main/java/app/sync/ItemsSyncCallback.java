package app.sync;

import app.contacts.ContactStore;
import app.model.SortRequest;

import ef.b_2;
import ef.d_2;
import ef.x_2;

import java.util.List;

/**
 * Stores sort requests only. It has no done callback, so neither success nor failure is reported.
 */
public class ItemsSyncCallback implements d_2<List<SortRequest>> {

    public final ContactStore sink;

    public ItemsSyncCallback(ContactStore sink) {
        this.sink = sink;
    }

    @Override
    public void b(
            b_2<List<SortRequest>> call,
            x_2<List<SortRequest>> response
    ) {
        List<SortRequest> body = response.b;
        if (response.a() && body != null) {
            // A null body leaves the previous sort requests in place.
            sink.setSortRequests(body);
        }
    }

    @Override
    public void d(
            b_2<List<SortRequest>> call,
            Throwable t
    ) {
        t.getMessage();
    }
}
