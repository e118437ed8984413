package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.HomeFragment;
import app.ui.HomeRefreshRunnable;

/**
 * Pull-to-refresh of the home screen: starts the full home refresh (HomeRefreshRunnable mode 0),
 * which reloads the widgets and stops the spinner once every request is done.
 */
public final class SwipeRefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;
    public final int kind;

    public SwipeRefreshHandler(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        new HomeRefreshRunnable(fragment, 0).run();
    }
}
