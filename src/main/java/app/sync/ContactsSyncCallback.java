package app.sync;

import app.contacts.ContactStore;
import app.model.ConferenceRoom;

import ef.b_2;
import ef.d_2;
import ef.x_2;

import java.util.List;

/**
 * Stores the conference room list and then signals done. Failure and empty bodies still signal
 * done.
 */
public class ContactsSyncCallback implements d_2<List<ConferenceRoom>> {

    public final ContactStore sink;
    public final SyncHelper.Callback done;

    public ContactsSyncCallback(
            ContactStore sink,
            SyncHelper.Callback done
    ) {
        this.sink = sink;
        this.done = done;
    }

    @Override
    public void b(
            b_2<List<ConferenceRoom>> call,
            x_2<List<ConferenceRoom>> response
    ) {
        List<ConferenceRoom> body = response.b;
        if (response.a() && body != null) {
            // An empty list is passed on. A null body leaves the sink unchanged.
            sink.setConferenceRooms(body);
        }
        done.onDone();
    }

    @Override
    public void d(
            b_2<List<ConferenceRoom>> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
