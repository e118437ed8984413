package ui.binding;

import android.view.View;

/**
 * The lookup the view bindings use: a view of the inflated layout by id, failing with the name of
 * the view when the layout lacks it.
 */
final class RequiredViews {

    private RequiredViews() {
    }

    static View requireView(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
