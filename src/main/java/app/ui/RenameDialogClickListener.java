/*
 * Handles a dialog button that adds an external agent to a queue. It shows the fragment's progress
 * spinner and sends the text of the dialog's input field as the agent value to the queue's add
 * request. The result goes to GeneralErrorCallback. The dialog is dismissed right after the
 * request is queued.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;


import app.model.Queue;
import app.network.RestClient;
import ui.binding.ExternalAgentDialogBinding;
import ui.binding.ProgressPanel;

public final class RenameDialogClickListener implements DialogInterface.OnClickListener {
    public final QueueAdminFragment fragment;
    public final ExternalAgentDialogBinding alertBinding;
    public final Queue queue;

    public RenameDialogClickListener(QueueAdminFragment fragment, ExternalAgentDialogBinding alertBinding, Queue queue) {

        this.fragment = fragment;
        this.alertBinding = alertBinding;
        this.queue = queue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final QueueAdminFragment fragment = this.fragment;
        final ExternalAgentDialogBinding alertBinding = this.alertBinding;
        final Queue queue = this.queue;
        ProgressPanel binding = fragment.binding;
        FrameLayout progressBar = null;
        if (binding != null) {
            progressBar = binding.spinner;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The text is read before the dialog is dismissed, and is sent as typed, with no trimming.
        // An empty field is sent as an empty string.
        String newName = ((EditText) alertBinding.input).getText().toString();
        RestClient.getApi().addExternalAgent(queue.getId(), newName).enqueue(new GeneralErrorCallback(fragment));

        dialog.dismiss();
    }
}
