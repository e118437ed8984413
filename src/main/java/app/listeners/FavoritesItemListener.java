/*
 * Routes a contact picked from a favourites list to the screen that owns the list, chosen by the
 * action code. Code 0 goes to the add-or-transfer call screen, and code 1 goes to the ad hoc
 * conference screen. Any other code opens contact details in the contacts fragment. The owner must
 * be of the type its code expects.
 */
package app.listeners;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dk.valdatro.myfone.views.FavoritesRecyclerView;
import app.model.Contact;
import app.ui.ContactsFragment;

public final class FavoritesItemListener implements FavoritesRecyclerView.ContactClickListener {

    public final int action;
    public final Object owner;

    public FavoritesItemListener(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onContactSelected(Contact contact) {
        switch (action) {
            case 0:
                ((CallAddOrTransferContactActivity) owner).onFavoriteSelected(contact);
                break;
            case 1:
                ((StartAdHocConferenceActivity) owner).onFavoriteSelected(contact);
                break;
            default:
                ((ContactsFragment) owner).openContactDetails(contact);
                break;
        }
    }

}
