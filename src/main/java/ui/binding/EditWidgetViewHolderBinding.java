/*
 * Inflates a widget group row and resolves its child container and the main single-row custom view
 * through RequiredViews. Like the other inflate factories, it inflates detached and adds to the
 * parent only when asked, so root is always the row itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.views.EditWidgetSingleView;

/**
 * Views of a widget group in the widget editor (edit_widget_view_holder): the main widget row and
 * the container of its child rows.
 */
public final class EditWidgetViewHolderBinding {
    public final View root;
    public final LinearLayout childWrapper;
    public final EditWidgetSingleView editWidgetSingleView;

    private EditWidgetViewHolderBinding(View root, LinearLayout childWrapper, EditWidgetSingleView editWidgetSingleView) {
        this.root = root;
        this.childWrapper = childWrapper;
        this.editWidgetSingleView = editWidgetSingleView;
    }

    public static EditWidgetViewHolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false still lets the inflater create layout params for that
        // parent's type.
        View root = inflater.inflate(R.layout.edit_widget_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If either id names a view of a different type, the cast throws ClassCastException
        // instead of the missing-view error.
        return new EditWidgetViewHolderBinding(root,
                (LinearLayout) RequiredViews.requireView(root, R.id.child_wrapper),
                (EditWidgetSingleView) RequiredViews.requireView(root, R.id.edit_widget_single_view));
    }
}
