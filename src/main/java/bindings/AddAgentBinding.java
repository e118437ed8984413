/*
 * Keeps the four views of one inflated picker layout. Each is passed in once through the
 * constructor and held in a final field; the class does no lookup or null checks itself.
 */
package bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.views.SearchView;

/**
 * Views of the colleague picker of the queue admin (queues_add_agent_fragment).
 */
public final class AddAgentBinding {
    public final LinearLayout root;
    public final TextView overlayText;
    public final RecyclerView recyclerView;
    public final SearchView searchView;

    /**
     * Stores each argument unchanged, in parameter order, including a null.
     */
    public AddAgentBinding(LinearLayout root, TextView overlayText, RecyclerView recyclerView,
                           SearchView searchView) {
        this.root = root;
        this.overlayText = overlayText;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
    }
}
