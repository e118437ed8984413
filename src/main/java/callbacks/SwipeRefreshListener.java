package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragments.FragmentTaskRunnable;
import app.ui.ContactsFragment;

/**
 * Pull-to-refresh of the contacts tab: runs the five contact syncs, then the labels sync, which
 * stops the spinner (FragmentTaskRunnable kind 2).
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ContactsFragment fragment;
    public final SwipeRefreshLayout layout;

    public SwipeRefreshListener(ContactsFragment fragment, SwipeRefreshLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        new FragmentTaskRunnable(fragment, layout, 2).run();
    }
}
