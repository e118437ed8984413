/*
 * Binds one list-item layout in one of two shapes, recorded in layoutVariant. The constructor
 * taking a RecyclerView sets variant 1, and the one taking a RoundButtonLoadView sets variant 0.
 * inflate builds only variant 1, looking up the title, subtitle and recycler_view children by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.RoundButtonLoadView;

public final class ItemBinding {
    // 1 for the list layout, 0 for the button layout
    public final int layoutVariant;
    public final LinearLayout container;
    public final TextView titleView;
    public final TextView subtitleView;


    /**
     * Typed Object because it holds a RecyclerView in variant 1 and a RoundButtonLoadView in
     * variant 0, so check layoutVariant before casting.
     */
    public final Object listOrButton;
    public ItemBinding(LinearLayout root,
                        TextView listRow,
                        TextView hairLineView,
                        RecyclerView titleView) {
        this.layoutVariant = 1;
        this.container = root;

        this.titleView = listRow;
        this.subtitleView = hairLineView;

        this.listOrButton = titleView;
    }

    public ItemBinding(LinearLayout root,
                       RoundButtonLoadView titleView,
                       TextView value,
                       TextView errorView) {
        this.layoutVariant = 0;
        this.container = root;

        this.listOrButton = titleView;
        this.titleView = value;

        this.subtitleView = errorView;
    }

    /**
     * Inflates the callers row of a queue (queues_list_caller_queue_item), variant 1.
     */
    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the item view itself rather than the parent
        // and still applies the parent's layout params; the view is then added by hand when
        // requested.
        View root = inflater.inflate(R.layout.queues_list_caller_queue_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemBinding((LinearLayout) root,
                (TextView) RequiredViews.requireView(root, R.id.title),
                (TextView) RequiredViews.requireView(root, R.id.subtitle),
                (RecyclerView) RequiredViews.requireView(root, R.id.recycler_view));
    }
}
