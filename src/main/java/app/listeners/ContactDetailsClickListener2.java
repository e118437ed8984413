/*
 * Click listener for one number entry on the contact details screen. It passes the entry's value
 * and the contact to selectNumber with the flag false and the content layout, whereas the switch
 * listener passes true and the root layout.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.ContactDetailsActivity;
import app.model.Contact;

public final class ContactDetailsClickListener2 implements View.OnClickListener {

    public final ContactDetailsActivity activity;
    public final Contact.ContactEntry item;
    public final Contact contact;

    public ContactDetailsClickListener2(ContactDetailsActivity activity, Contact.ContactEntry item, Contact contact) {
        this.activity = activity;
        this.item = item;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        this.activity.selectNumber(this.item.value, this.contact, false, this.activity.binding.contentLayout);
    }
}
