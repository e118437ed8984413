/*
 * Toggles a queue phone's id in the subscribe dialog's checkedPhoneIds when its checkbox changes.
 * It colors the row to match: light blue when added, disabled grey when removed.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import app.model.Queue;

public final class QueueCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final QueueSubscribeDialogActivity activity;
    public final Queue.QueuePhone queue;
    public final View view;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        QueueSubscribeDialogActivity activity = this.activity;
        Queue.QueuePhone queue = this.queue;
        View view = this.view;
        // While the dialog is busy the change is ignored, so the set and the row color stay as
        // they were, even though the checkbox itself has already changed.
        if (!activity.busy) {
            // The boolean argument is not read; the id's current membership alone decides whether
            // it is removed or added.
            if (activity.checkedPhoneIds.contains(queue.getId())) {
                activity.checkedPhoneIds.remove(queue.getId());
                view.setBackgroundResource(R.color.whiteDisabledGrey);
                return;
            }
            activity.checkedPhoneIds.add(queue.getId());
            view.setBackgroundResource(R.color.blueLight);
        }
    }

    public QueueCheckedListener(QueueSubscribeDialogActivity queueSubscribeDialogActivity, Queue.QueuePhone queuePhone, View view) {
        this.activity = queueSubscribeDialogActivity;
        this.queue = queuePhone;
        this.view = view;
    }
}
