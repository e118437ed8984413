package itembinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of favorites_recycler_view: the root is the horizontal list itself.
 */
public final class FavoritesRecyclerViewBinding {
    public final RecyclerView root;
    public final RecyclerView recyclerView;

    public FavoritesRecyclerViewBinding(RecyclerView root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
