package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contacts.ContactStore;
import app.fragments.ViewActionRunnable;
import app.ui.QueuesFragment;

/**
 * Pull-to-refresh of the queue list: syncs the queues into the account store and hands the result
 * to the queues screen (ViewActionRunnable's queue-sync kind).
 */
public final class QueueRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ContactStore accountInfo;
    public final QueuesFragment fragment;
    public final int kind;

    public QueueRefreshListener(ContactStore accountInfo, QueuesFragment fragment, int kind) {
        this.accountInfo = accountInfo;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        // Every ViewActionRunnable kind above 6 is the queue sync.
        new ViewActionRunnable(accountInfo, fragment, 7).run();
    }
}
