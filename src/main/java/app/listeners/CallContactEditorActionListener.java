/*
 * Handles the Done, Next or Enter action on the add-or-transfer call screen's search field by
 * turning the typed query into the single selected recipient. The query is looked up in the app's
 * contact store. A match becomes the selected contact and is checked in the contacts adapter,
 * while no match is accepted as a raw number if it validates. When a recipient is already
 * selected, handleExistingRecipient is called instead. The method always returns false, so the
 * editor's default action handling still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.adapters.ContactsAdapter;
import app.core.PhoneUtils;
import app.model.Contact;
import app.model.SelectedContact;
import app.model.PhoneNumber;
import app.sync.ContactHelper;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.utils.App;
import dynamite.ipc.ActivityUtils;
import androidx.core.util.Pair;

public final class CallContactEditorActionListener implements TextView.OnEditorActionListener {

    public final CallAddOrTransferContactActivity activity;

    public CallContactEditorActionListener(CallAddOrTransferContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CallAddOrTransferContactActivity activity = this.activity;
        // A hardware Enter key does not arrive as Done or Next, so the key event is checked as
        // well. Android passes a null event for soft keyboard actions, hence the null check.
        if ((actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // The result is read as contact first and number second. A null pair means no match,
            // and a null number falls back to the contact's first number below.
            Pair pair = ContactHelper.findContact(App.getContactStore().getContacts(), 0, activity.searchQuery);
            if (pair != null) {
                Contact contact = (Contact) pair.first;
                PhoneNumber phone = (PhoneNumber) pair.second;
                if (contact != null) {
                    if (phone == null) {
                        PhoneNumber[] phones = contact.getPhoneNumbers();
                        // A contact with no numbers cannot become a recipient, so the keyboard is
                        // hidden and the method returns without selecting anything.
                        if (phones.length > 0) {
                            phone = phones[0];
                        } else {
                            ActivityUtils.hideKeyboard(activity);
                            return false;
                        }
                    }
                    if (activity.selectedContact == null) {
                        Object id = contact.getIdentifier();
                        // The contact is stored under its identifier, and the same id is marked
                        // checked in the adapter, so rows for that id redraw as selected.
                        activity.selectedContacts.put(id, contact);
                        activity.selectedContact = new SelectedContact(contact, phone.getNumber());
                        activity.updateRecipients(true);
                        activity.updateView();
                        ContactsAdapter adapter = activity.contactsAdapter;
                        adapter.checkedIds.add(id);
                        adapter.notifyItemsWithId(id);
                        // After a successful pick the typed query is cleared and focus stays on
                        // the field for the next search.
                        if (activity.searchQuery.length() > 0) {
                            activity.searchInput.setText(null);
                            activity.searchInput.requestFocus();
                        }

                    } else {
                        activity.handleExistingRecipient();
                    }
                }
            } else {
                // No matching contact: accept the typed text as a phone number.
                if (activity.searchQuery.length() > 0 && PhoneUtils.isValidPhoneNumber(activity.searchQuery)) {
                    if (activity.selectedContact == null) {
                        // A typed number has no contact, so the contact part is null and any
                        // highlighted recipient is cleared.
                        activity.selectedContact = new SelectedContact(null, activity.searchQuery);
                        activity.selectedRecipient = null;
                        activity.searchInput.setText(null);
                        activity.updateRecipients(true);
                        activity.updateView();
                    } else {
                        activity.handleExistingRecipient();
                    }
                }
                // Focus returns to the field even when the text was not a valid number, so the
                // user can correct it.
                activity.searchInput.requestFocus();
            }
            ActivityUtils.hideKeyboard(activity);
        }
        return false;
    }
}
