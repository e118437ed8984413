/*
 * Retrofit callback that passes a successful, non-null list of conference rooms to
 * ContactStore.setConferenceRooms and then calls onDone on the given SyncHelper.Callback. A
 * failure stores nothing but still calls onDone, so each request produces one completion signal
 * whichever way Retrofit reports it.
 */
package app.sync;

import app.contacts.ContactStore;
import app.model.ConferenceRoom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class ContactsSyncCallback implements Callback<List<ConferenceRoom>> {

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
    public void onResponse(
            Call<List<ConferenceRoom>> call,
            Response<List<ConferenceRoom>> response
    ) {
        List<ConferenceRoom> body = response.body();
        if (response.isSuccessful() && body != null) {
            sink.setConferenceRooms(body);
        }
        done.onDone();
    }

    @Override
    public void onFailure(
            Call<List<ConferenceRoom>> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
