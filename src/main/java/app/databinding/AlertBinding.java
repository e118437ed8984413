package app.databinding;

import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Content of the call priority dialog (call_priority_dialog_content_view).
 */
public final class AlertBinding {
    public final FrameLayout root;
    public final NumberPicker numberPicker;
    /**
     * The picker under the name the queue admin screen uses; the same view as numberPicker.
     */
    public final NumberPicker child;

    public AlertBinding(FrameLayout root, NumberPicker numberPicker) {
        this.root = root;
        this.numberPicker = numberPicker;
        this.child = numberPicker;
    }
}
