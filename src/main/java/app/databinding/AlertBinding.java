package app.databinding;

import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Content of the call priority dialog (call_priority_dialog_content_view).
 */
public final class AlertBinding {
    public final FrameLayout root;
    public final NumberPicker numberPicker;

    public AlertBinding(FrameLayout root, NumberPicker numberPicker) {
        this.root = root;
        this.numberPicker = numberPicker;
    }
}
