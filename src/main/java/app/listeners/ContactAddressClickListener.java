/*
 * Sends an SMS to the value held in a contact entry when its view is clicked, using the owning
 * contact-details activity as the context. Mode 0 and every other mode pass the entry's value to
 * PhoneUtils.sendSms in the same way.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.ContactDetailsActivity;
import app.model.Contact;
import app.core.PhoneUtils;

public final class ContactAddressClickListener implements View.OnClickListener {

    public final int mode;
    public final ContactDetailsActivity activity;
    public final Contact.ContactEntry entry;

    public ContactAddressClickListener(ContactDetailsActivity contactDetailsActivity, Contact.ContactEntry contactEntry, int i) {
        this.mode = i;
        this.activity = contactDetailsActivity;
        this.entry = contactEntry;
    }

    @Override
    public final void onClick(View view) {
        ContactDetailsActivity activity;
        Contact.ContactEntry contactEntry;
        switch (mode) {
            case 0:
                activity = this.activity;
                contactEntry = this.entry;
                PhoneUtils.sendSms(activity, contactEntry.value);
                return;
            default:
                activity = this.activity;
                contactEntry = this.entry;
                PhoneUtils.sendSms(activity, contactEntry.value);
                return;
        }
    }
}
