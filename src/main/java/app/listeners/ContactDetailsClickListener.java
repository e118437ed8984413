/*
 * Handles two clicks on a contact-details screen. Mode 0 removes the shown contact from favorites,
 * and any other mode opens the contact for editing.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.utils.App;
import app.network.RestClient;

public final class ContactDetailsClickListener implements View.OnClickListener {

    public final int mode;
    public final ContactDetailsActivity activity;

    public ContactDetailsClickListener(ContactDetailsActivity contactDetailsActivity, int i) {
        this.mode = i;
        this.activity = contactDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        ContactDetailsActivity activity;
        switch (mode) {
            case 0:
                ContactDetailsActivity activity2 = this.activity;
                // The delete request is enqueued, and the favorite flag and the local store are
                // updated at once. They do not wait for RemoveFavoriteCallback to report the
                // outcome.
                RestClient.getApi().deleteFavoriteContact(activity2.contact.getContactId()).enqueue(new ContactDetailsActivity.RemoveFavoriteCallback(activity2));
                activity2.setFavorite(false);
                App.getContactStore().removeFavorite(activity2.contact.getContactId());
                return;
            default:
                activity = this.activity;
                activity.editContact();
                return;
        }
    }

}
