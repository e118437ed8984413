package ui.binding;

import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Content of the "add external agent" dialog (queue_add_external_agent_dialog_content_view): the
 * phone number input.
 */
public final class ExternalAgentDialogBinding {
    public final FrameLayout root;
    public final EditText input;

    public ExternalAgentDialogBinding(FrameLayout root, EditText input) {
        this.root = root;
        this.input = input;
    }
}
