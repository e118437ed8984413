/*
 * Selection handler for the queue list on TransferContactToQueueActivity, which allows one
 * selected receiver at a time. When nothing is selected, a click stores the queue's id and local
 * number as selectedReceiver, marks the id in the adapter, shows the receiver panel and hides the
 * keyboard. A click while a receiver is already selected shows the max-count error instead. A long
 * click clears the selection, unmarks that queue and hides the panel.
 */
package app.listeners;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import app.model.Queue;
import app.model.ValueHolder;
import dynamite.ipc.ActivityUtils;

public final class QueueSelectionListener implements TransferContactToQueueActivity.QueueListener {
    public final TransferContactToQueueActivity activity;

    public QueueSelectionListener(TransferContactToQueueActivity transferContactToQueueActivity) {
        this.activity = transferContactToQueueActivity;
    }

    @Override
    public void onQueueClick(Queue queue) {
        // Only one receiver can be selected at a time.
        if (this.activity.selectedReceiver == null) {
            this.activity.selectedReceiver = new ValueHolder(Long.valueOf(queue.getId()), queue.getLocalNumber());
            // The adapter is touched only if it already exists, and the receiver is recorded
            // either way.
            if (this.activity.adapter != null) {
                TransferContactToQueueActivity.QueueAdapter queueAdapter = this.activity.adapter;
                Long queueId = queue.getId();
                queueAdapter.selectedQueueIds.add(queueId);
                queueAdapter.notifyDataSetChanged();
            }
            this.activity.animateReceiverPanel(true);
            this.activity.refreshReceivers();
            ActivityUtils.hideKeyboard(this.activity);
            return;
        }
        this.activity.showErrorDialog(R.string.error_transfer_queue_max_count_reached_title, R.string.error_transfer_queue_max_count_reached_message);
    }

    @Override
    public void onQueueLongClick(Queue queue) {
        this.activity.selectedReceiver = null;
        if (this.activity.adapter != null) {
            // The long click clears selectedReceiver without comparing it to the pressed queue,
            // and removes only that queue's id from the adapter.
            this.activity.adapter.removeSelectedQueue(queue.getId());
        }
        this.activity.animateReceiverPanel(false);
        this.activity.refreshReceivers();
        ActivityUtils.hideKeyboard(this.activity);
    }
}
