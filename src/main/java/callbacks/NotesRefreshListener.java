package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ContactsAdapter;
import app.sync.SyncHelper;
import app.ui.AdminResultCallback;
import app.ui.NotesFragment;
import app.ui.QueuesFragment;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.TabBarView;
import ui.binding.FragmentBinding;

/**
 * Host object shared by several screens; {@code type} tells what {@code target} is. As a contacts
 * host (7 add/transfer, 10 ad-hoc conference, 11 contacts tab, 13 add agent) it is read by
 * ContactActionListener; as a tab-bar listener (9) it holds the MainActivity; as the notes screen's
 * pull-to-refresh (12) it syncs the notes and stops the spinner when the sync is done; after the
 * queues screen's queue sync (14) it rebuilds the queue list.
 */
public final class NotesRefreshListener implements ContactsAdapter.ContactsHost, TabBarView.TabBarListener,
        SwipeRefreshLayout.OnRefreshListener, SyncHelper.Callback {

    public final int type;
    public final Object target;

    public NotesRefreshListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        // Only the notes screen (12) registers this as a refresh listener.
        if (type == 12) {
            SyncHelper.syncItems(App.getEmployeeStore(), this);
        }
    }

    @Override
    public void onDone() {
        // Kind 14: the queue sync of the queues screen is done; its list is rebuilt and its
        // spinner stopped.
        if (type == 14) {
            new AdminResultCallback((QueuesFragment) target).onDone();
        }
        // Kind 12: the notes sync is done. The store's observers have the fresh notes; the list is
        // reloaded here as well and the spinner stopped.
        if (type == 12) {
            NotesFragment fragment = (NotesFragment) target;
            fragment.loadNotes();
            fragment.updateSelectedNote();
            FragmentBinding binding = fragment.binding;
            if (binding != null) {
                binding.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
