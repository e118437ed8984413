package ui.binding;

import android.view.View;

/**
 * The toolbar included in the activity layouts (id toolbar). Screens only hand it on, so it holds
 * the included view itself.
 */
public final class ToolbarBinding {
    public final View root;

    private ToolbarBinding(View root) {
        this.root = root;
    }

    public static ToolbarBinding bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ToolbarBinding(view);
    }
}
