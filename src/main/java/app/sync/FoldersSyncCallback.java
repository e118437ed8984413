package app.sync;

import app.api.UserFoldersResponse;
import app.contacts.ContactStore;

import ef.b_2;
import ef.d_2;
import ef.x_2;

/**
 * Stores the user's folders. Done is signalled on every path, so a failed fetch never stalls the
 * caller.
 */
public class FoldersSyncCallback implements d_2<UserFoldersResponse> {

    public final ContactStore sink;
    public final SyncHelper.Callback done;

    public FoldersSyncCallback(
            ContactStore sink,
            SyncHelper.Callback done
    ) {
        this.sink = sink;
        this.done = done;
    }

    @Override
    public void b(
            b_2<UserFoldersResponse> call,
            x_2<UserFoldersResponse> response
    ) {
        UserFoldersResponse body = response.b;
        if (response.a() && body != null) {
            // Only a response that passes a() with a non-null body replaces the folders.
            sink.setUserFolders(body.getFolders());
        }
        done.onDone();
    }

    @Override
    public void d(
            b_2<UserFoldersResponse> call,
            Throwable t
    ) {
        t.getMessage();
        done.onDone();
    }
}
