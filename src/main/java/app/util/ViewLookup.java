package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view inside the children of a binding's root view, as a generated view binding does.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    /**
     * Searches each direct child's own tree in order; the root itself is not matched. Null when
     * the root is not a ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The same as findChildViewById, under the short name some screens call it by.
     */
    public static <T extends View> T p(View rootView, int id) {
        return findChildViewById(rootView, id);
    }
}
