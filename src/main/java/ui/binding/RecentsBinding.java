/*
 * Holds the views of the call history tab, passed to a constructor that assigns them unchanged.
 * Besides the list, its swipe refresh container, and the search field with its wrapper, it keeps
 * an overlay text and three plain Views: divider2, divider3 and view6.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.views.SearchView;

/**
 * Views of the call history tab (fragment_recents).
 */
public final class RecentsBinding {
    public final ConstraintLayout root;
    public final View divider2;
    public final View divider3;
    public final TextView overlayText;
    public final RecyclerView recyclerView;
    public final SearchView searchView;
    public final FrameLayout searchViewWrapper;
    public final SwipeRefreshLayout swipeRefresh;
    public final View view6;

    /**
     * divider2 and divider3 are adjacent parameters of the same type, and view6 is a third plain
     * View. Reordering any of them compiles silently and binds the wrong view.
     */
    public RecentsBinding(ConstraintLayout root, View divider2, View divider3, TextView overlayText,
                          RecyclerView recyclerView, SearchView searchView, FrameLayout searchViewWrapper,
                          SwipeRefreshLayout swipeRefresh, View view6) {
        this.root = root;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.overlayText = overlayText;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.searchViewWrapper = searchViewWrapper;
        this.swipeRefresh = swipeRefresh;
        this.view6 = view6;
    }
}
