/*
 * Holds the queue admin screen's views, as passed to a constructor that assigns each one without
 * checks. queueItem is a nested QueueItemBinding for the header row, so the header's views are
 * reached through that binding. Two separate empty-state texts cover a queue with no agents and a
 * search that matches none. The search field has its own wrapper and a divider below it.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.views.SearchView;
import dk.valdatro.myfone.views.TouchInterceptingLayout;

/**
 * Views of the queue admin screen (queues_admin_fragment). spinner is the progress overlay shown
 * while a request runs.
 */
public final class ProgressPanel {
    public final FrameLayout root;
    public final TextView addedAgentsHeader;
    public final TextView callPriorityHeader;
    public final TextView noAgentsFoundViaSearchText;
    public final TextView noAgentsInQueueText;
    public final QueueItemBinding queueItem;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final View searchViewBottomDivider;
    public final FrameLayout searchViewWrapper;
    public final TouchInterceptingLayout spinner;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Four TextViews come first in a row, so swapping any of them compiles without error. The
     * order here is the only thing that ties each view to its field.
     */
    public ProgressPanel(FrameLayout root, TextView addedAgentsHeader, TextView callPriorityHeader,
                         TextView noAgentsFoundViaSearchText, TextView noAgentsInQueueText,
                         QueueItemBinding queueItem, RecyclerView recyclerView, SearchView searchView,
                         View searchViewBottomDivider, FrameLayout searchViewWrapper,
                         TouchInterceptingLayout spinner, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.addedAgentsHeader = addedAgentsHeader;
        this.callPriorityHeader = callPriorityHeader;
        this.noAgentsFoundViaSearchText = noAgentsFoundViaSearchText;
        this.noAgentsInQueueText = noAgentsInQueueText;
        // This constructor does no lookup, so the header binding has to be built beforehand, for
        // example with QueueItemBinding.bind on the included header view.
        this.queueItem = queueItem;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.searchViewBottomDivider = searchViewBottomDivider;
        this.searchViewWrapper = searchViewWrapper;
        this.spinner = spinner;
        this.swipeRefresh = swipeRefresh;
    }
}
