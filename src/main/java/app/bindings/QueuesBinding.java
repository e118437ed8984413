/*
 * Holds the views of the queues page, handed in together by the constructor and kept in final
 * public fields that callers read directly.
 */
package app.bindings;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.views.TouchInterceptingLayout;

/**
 * Views of the queues page (queues_fragment). childFragmentContainer hosts the queue admin
 * screens.
 */
public final class QueuesBinding {
    public final ConstraintLayout root;
    public final FrameLayout childFragmentContainer;
    public final RecyclerView recyclerView;
    public final TouchInterceptingLayout spinner;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Only stores the references, with no lookup and no null check, so each field is exactly the
     * view passed in, null included, and cannot be replaced afterwards.
     */
    public QueuesBinding(ConstraintLayout root, FrameLayout childFragmentContainer,
                         RecyclerView recyclerView, TouchInterceptingLayout spinner,
                         SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.childFragmentContainer = childFragmentContainer;
        this.recyclerView = recyclerView;
        this.spinner = spinner;
        this.swipeRefresh = swipeRefresh;
    }
}
