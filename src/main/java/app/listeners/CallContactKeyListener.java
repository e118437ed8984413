/*
 * Key listener for the add-or-transfer search field that uses backspace on an empty query to clear
 * the chosen recipient in two presses: the first highlights it, and the second removes it and
 * deselects it in the contacts list. Back key events and all key-down events return false so the
 * system still handles them. Other events, such as key-up, are consumed by returning true.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;

public final class CallContactKeyListener implements View.OnKeyListener {

    public final CallAddOrTransferContactActivity activity;

    public CallContactKeyListener(CallAddOrTransferContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        CallAddOrTransferContactActivity activity = this.activity;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Backspace on an empty search field first highlights the recipient, then removes it.
            if (keyCode == KeyEvent.KEYCODE_DEL && activity.searchQuery.isEmpty()) {
                if (activity.selectedRecipient != null) {
                    activity.selectedContact = null;
                    // Deselection in the adapter and removal from selectedContacts happen only
                    // when the highlighted recipient holds a value. The selected contact is
                    // cleared either way.
                    if (activity.selectedRecipient.hasValue()) {
                        Object id = activity.selectedRecipient.value;
                        activity.contactsAdapter.deselect(id);
                        activity.selectedContacts.remove(id);
                    }
                    activity.selectedRecipient = null;
                    activity.updateRecipients(false);
                } else if (activity.selectedContact != null) {
                    activity.selectedRecipient = activity.selectedContact;
                }
                activity.updateView();
            }
            return false;
        }
        return true;
    }
}
