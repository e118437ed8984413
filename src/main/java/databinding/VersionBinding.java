/*
 * Keeps the root and three text views of the screen. Each is set once in the constructor and never
 * replaced afterwards.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Views of the new-version screen (version_activity).
 */
public final class VersionBinding {
    public final FrameLayout root;
    public final TextView button;
    public final TextView description;
    public final TextView title;

    public VersionBinding(FrameLayout root, TextView button, TextView description, TextView title) {
        this.root = root;
        this.button = button;
        this.description = description;
        this.title = title;
    }
}
