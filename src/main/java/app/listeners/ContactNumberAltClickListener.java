/*
 * Click listener bound to one contact-number row on ContactDetailsActivity. It captures the number
 * entry, its contact and the row's ButtonsBinding when it is created. On click it passes these to
 * handleNumberClick with the flag true and the binding's firstButton.
 */
package app.listeners;

import android.view.View;

import ui.binding.ButtonsBinding;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import app.model.Contact;
import app.model.Contact.ContactEntry;

public final class ContactNumberAltClickListener implements View.OnClickListener {
    public final ContactDetailsActivity activity;
    public final Contact contactInfo;
    public final ButtonsBinding contactDetails;
    public final ContactEntry phoneEntry;

    public ContactNumberAltClickListener(ContactDetailsActivity contactDetailsActivity, ContactEntry contactEntry, Contact contact, ButtonsBinding buttonsBinding) {
        this.activity = contactDetailsActivity;
        this.phoneEntry = contactEntry;
        this.contactInfo = contact;
        this.contactDetails = buttonsBinding;
    }

    @Override
    public final void onClick(View view) {
        ContactDetailsActivity contactDetailsActivity = this.activity;
        ContactEntry contactEntry = this.phoneEntry;
        Contact contact = this.contactInfo;
        ButtonsBinding buttonsBinding = this.contactDetails;
        // ContactNumberClickListener makes the same call with false and secondButton, so the
        // boolean and the button passed here must stay paired if either one changes.
        contactDetailsActivity.handleNumberClick(contactEntry.value, contact, true, buttonsBinding.firstButton);
    }
}
