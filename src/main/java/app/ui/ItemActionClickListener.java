/*
 * Handles a dialog button to remove an agent from a queue. It shows the fragment's progress
 * spinner and then enqueues one delete request whose form depends on whether the agent has a
 * contact id. The request's outcome goes to AdminErrorCallback. The dialog is dismissed right away
 * without waiting for the request, and the button that was pressed is not checked.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import app.model.Queue;
import app.network.RestClient;
import ui.binding.ProgressPanel;

public final class ItemActionClickListener implements DialogInterface.OnClickListener {

    public final QueueAdminFragment.Item item;
    public final QueueAdminFragment fragment;
    public final Queue queue;

    public ItemActionClickListener(QueueAdminFragment.Item item, QueueAdminFragment fragment, Queue queue) {

        this.item = item;
        this.fragment = fragment;
        this.queue = queue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        QueueAdminFragment.Item item = this.item;
        QueueAdminFragment fragment = this.fragment;
        Queue queue = this.queue;
        Long agentId = item.agent.getContactId();
        // A null contact id selects removal by the agent's external phone number; any other value
        // selects removal of one phone from that contact.
        boolean firstClick = agentId == null;
        if (firstClick) {
            // The binding and its spinner are null-checked, so a missing view only skips the
            // spinner and the request is still sent.
            ProgressPanel binding = fragment.binding;
            FrameLayout progressBar = null;
            if (binding != null) {
                progressBar = binding.spinner;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            RestClient.getApi().deleteExternalAgent(queue.getId(), item.agent.getExternalAgentPhonenumber()).enqueue(new AdminErrorCallback(fragment));
        } else if (agentId != null) {
            ProgressPanel binding = fragment.binding;
            FrameLayout progressBar = null;
            if (binding != null) {
                progressBar = binding.spinner;
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // This request needs three ids: the queue id, the agent's contact id and the id of the
            // item's phone.
            RestClient.getApi().deleteQueueAgentPhone(queue.getId(), agentId, item.phone.getId()).enqueue(new AdminErrorCallback(fragment));
        }

        // This runs after either branch has queued its request, so the dialog closes even before
        // the server responds.
        dialog.dismiss();
    }
}
