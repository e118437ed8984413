/*
 * Click listener for a contact number entry that calls selectNumber with the entry's value, the
 * contact, the flag true and the root layout. The plain entry listener passes false and the
 * content layout instead.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.ContactDetailsActivity;
import app.model.Contact;

public final class ContactDetailsSwitchClickListener implements View.OnClickListener {

    public final ContactDetailsActivity activity;
    public final Contact.ContactEntry item;
    public final Contact contact;

    public ContactDetailsSwitchClickListener(ContactDetailsActivity activity, Contact.ContactEntry item, Contact contact) {
        this.activity = activity;
        this.item = item;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectNumber(this.item.value, this.contact, true, this.activity.binding.rootLayout);
    }
}
