/*
 * Called when a pull-to-refresh sync completes. It updates the contacts screen's tab selection and
 * search hint without starting another load, then stops the refresh spinner.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.SyncHelper;

public final class RefreshCallback implements SyncHelper.Callback {

    public final ContactsFragment fragment;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshCallback(ContactsFragment fragment, SwipeRefreshLayout refreshLayout) {
        this.fragment = fragment;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onDone() {

        final ContactsFragment fragment = this.fragment;
        final SwipeRefreshLayout refreshLayout = this.refreshLayout;
        final int DEFAULT_MODE = ContactsFragment.MODE_DEFAULT;

        // Passing false, false skips loadContacts, so this call does not queue another load.
        fragment.refreshContacts(false, false);
        refreshLayout.setRefreshing(false);
    }
}
