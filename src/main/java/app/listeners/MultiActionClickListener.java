/*
 * Routes a click to one of four actions chosen by mode: calling a contact entry, opening another
 * contact's details, picking a queue in the transfer list, or opening a call record's details. The
 * target and item are held as Object and cast inside each branch. The pair must therefore match
 * the mode, or the click throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import app.model.CallRecord;
import app.model.Contact;
import app.model.Queue;
import app.adapters.CallHistoryAdapter;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object item;

    public MultiActionClickListener(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ContactDetailsActivity contactDetailsActivity = (ContactDetailsActivity) this.target;
                Contact.ContactEntry contactEntry = (Contact.ContactEntry) this.item;
                // The call uses the caller ID from the activity's current call settings.
                contactDetailsActivity.callNumber(contactEntry.value, contactDetailsActivity.callSettings.callerId);
                return;
            case 1:
                ContactDetailsActivity contactDetailsActivity2 = (ContactDetailsActivity) this.target;
                Contact contact = (Contact) this.item;
                Intent intent = ContactDetailsActivity.createIntent(contactDetailsActivity2);
                intent.putExtra("CONTACT", contact);
                contactDetailsActivity2.startActivity(intent);
                // The slide transition is set right after startActivity so that it applies to the
                // screen just started.
                contactDetailsActivity2.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                return;
            case 2:
                TransferContactToQueueActivity.QueueAdapter queueAdapter = (TransferContactToQueueActivity.QueueAdapter) this.target;
                Queue queue = (Queue) this.item;
                // A queue already in selectedQueueIds is reported as a long click, and any other
                // queue as a plain click. With no listener set, the click does nothing.
                if (queueAdapter.selectedQueueIds.contains(queue.getId())) {
                    TransferContactToQueueActivity.QueueListener queueListener = queueAdapter.listener;
                    if (queueListener != null) {
                        queueListener.onQueueLongClick(queue);
                        return;
                    }
                    return;
                }
                TransferContactToQueueActivity.QueueListener queueListener2 = queueAdapter.listener;
                if (queueListener2 != null) {
                    queueListener2.onQueueClick(queue);
                    return;
                }
                return;
            default:
                CallHistoryAdapter callHistoryAdapter = (CallHistoryAdapter) this.target;
                CallRecord callRecord = (CallRecord) this.item;
                callHistoryAdapter.listener.openDetails(callRecord);
                return;
        }
    }
}
