/*
 * Turns an IME Done or Next action, or an Enter key, in the ad hoc conference search field into a
 * recipient. It looks the typed query up among stored contacts. On a match it selects that contact
 * with the matched or first number. With no match it accepts the raw query as a recipient when it
 * is a valid phone number. Every path returns false, so the event is never reported as consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.core.PhoneUtils;
import app.model.Contact;
import app.model.SelectedContact;
import app.model.PhoneNumber;
import app.sync.ContactHelper;
import androidx.core.util.Pair;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dk.valdatro.myfone.utils.App;
import dynamite.ipc.ActivityUtils;

import java.util.Objects;

public final class AdHocEditorActionListener implements TextView.OnEditorActionListener {
    public final StartAdHocConferenceActivity activity;

    public AdHocEditorActionListener(final StartAdHocConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        StartAdHocConferenceActivity t = activity;
        int i = StartAdHocConferenceActivity.DEFAULT_FLAG;
        Objects.requireNonNull(t);
        // Any other action, or a key event that is not Enter, is left unhandled without touching
        // the selection or the keyboard.
        if (actionId != EditorInfo.IME_ACTION_DONE
                && actionId != EditorInfo.IME_ACTION_NEXT
                && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }

        final Pair<Contact, PhoneNumber> query =
                ContactHelper.findContact(App.getContactStore().getContacts(), 0, t.query);
        if (query != null) {
            final Contact contact = query.first;
            final PhoneNumber phoneNumber = query.second;
            // A pair whose contact is null selects nothing and falls through to hiding the
            // keyboard.
            if (contact != null) {
                // A number matched by the lookup wins; otherwise the contact's first listed number
                // is used.
                if (phoneNumber != null) {
                    t.selectReceiver(contact, phoneNumber.getNumber());
                } else {
                    final PhoneNumber[] phoneNumbers = contact.getPhoneNumbers();
                    // A contact with no numbers cannot be selected, so the keyboard is hidden and
                    // the query stays in the field.
                    if (phoneNumbers.length <= 0) {
                        ActivityUtils.hideKeyboard(t);
                        return false;
                    }
                    t.selectReceiver(contact, phoneNumbers[0].getNumber());
                }
                // The field is only cleared and refocused when there was typed text to clear.
                if (t.query.length() > 0) {
                    t.searchField.setText(null);
                    t.searchField.requestFocus();
                }
            }
        } else {
            // With no contact match, the query must be non-empty and pass the phone number check
            // before it is added as a recipient with no contact.
            if (t.query.length() > 0 && PhoneUtils.isValidPhoneNumber(t.query)) {
                t.selectedContacts.add(new SelectedContact(null, t.query));
                t.selectedRecipient = null;
                t.searchField.setText(null);
                t.updateRecipients(true);
                t.updateView(true);
            }
            // Focus returns to the search field whether or not the query was accepted, so a
            // rejected number can be corrected.
            t.searchField.requestFocus();
        }
        ActivityUtils.hideKeyboard(t);
        return false;
    }
}
