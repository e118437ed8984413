/*
 * Runnable that pushes prepared contact, favourite and department lists into a ContactsAdapter and
 * redraws it. Code 0 targets the add-or-transfer call screen, and any other code targets the
 * contacts fragment. The lists, display mode and scroll flag are captured at construction, so the
 * task applies that fixed snapshot whenever it runs. Both branches set the adapter's fields before
 * rebuildItems and tell it whether a search query is active. The fragment branch also hides its
 * loading indicator and shows an empty-state overlay chosen by the mode and the query.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactFilter;
import app.adapters.ContactsAdapter;
import app.ui.ContactsFragment;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;

import java.util.List;

public final class ContactListUpdateTask implements Runnable {

    /**
     * The call screen for action 0 and the contacts fragment otherwise. A mismatched pair makes
     * the cast in run throw ClassCastException.
     */
    public final Object owner;
    public final ContactFilter mode;
    /**
     * The lists are handed to the adapter by reference; nothing here copies them.
     */
    public final List contacts;
    public final List favorites;
    public final List departments;
    /**
     * When true, the list returns to its first row after rebuilding.
     */
    public final boolean scrollToTop;
    public final int action;

    public ContactListUpdateTask(Object owner, ContactFilter mode, List contacts, List favorites, List departments,
                                 boolean scrollToTop, int action) {
        this.action = action;
        this.owner = owner;
        this.mode = mode;
        this.contacts = contacts;
        this.favorites = favorites;
        this.departments = departments;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                CallAddOrTransferContactActivity activity = (CallAddOrTransferContactActivity) owner;
                ContactFilter mode = this.mode;
                // TextUtils.isEmpty treats both null and empty text as no query, so hasText is
                // false in either case.
                boolean hasText = !TextUtils.isEmpty(activity.searchQuery);
                ContactsAdapter adapter = activity.contactsAdapter;
                List contacts = this.contacts;
                List favorites = this.favorites;
                List departments = this.departments;
                // The mode and lists are assigned first, so rebuildItems, called after them, sees
                // the new values rather than the previous ones.
                adapter.displayMode = mode;
                adapter.contacts = contacts;
                adapter.favorites = favorites;
                adapter.departments = departments;
                adapter.rebuildItems(hasText);

                if (scrollToTop) {
                    RecyclerView recyclerView = activity.recyclerView;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only a LinearLayoutManager offers scrollToPositionWithOffset, so other
                    // managers skip the scroll. An offset of 0 puts row 0 flush with the top edge.
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                    }
                }
                break;
            default:
                ContactsFragment contactsFragment = (ContactsFragment) owner;
                ContactFilter contactFilter = this.mode;
                List usedContacts = this.contacts;
                List favorites2 = this.favorites;
                List departments2 = this.departments;
                boolean scrollToTop = this.scrollToTop;
                // The loading indicator is hidden before the list is filled.
                contactsFragment.showLoading(false, false);
                boolean hasText2 = !TextUtils.isEmpty(contactsFragment.searchQuery);
                ContactsAdapter adapter2 = contactsFragment.contactsAdapter;
                adapter2.displayMode = contactFilter;
                adapter2.contacts = usedContacts;
                adapter2.favorites = favorites2;
                adapter2.departments = departments2;
                adapter2.rebuildItems(hasText2);
                if (scrollToTop) {
                    RecyclerView recyclerView2 = contactsFragment.recyclerView;
                    RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
                    }
                }
                // Show an empty-state text for the list that is currently displayed.
                if (contactFilter == ContactFilter.DEPARTMENTS) {
                    // Example: in DEPARTMENTS mode with an empty department list and the query
                    // "ab", the no-result text is shown. With the same empty list and no query,
                    // the no-contacts text is shown instead.
                    if (departments2.size() == 0 && hasText2) {
                        contactsFragment.overlayText.setText(R.string.contacts_list_no_result);
                        contactsFragment.overlayText.setVisibility(View.VISIBLE);
                    } else if (departments2.size() == 0) {
                        contactsFragment.overlayText.setText(R.string.contacts_list_no_contacts);
                        contactsFragment.overlayText.setVisibility(View.VISIBLE);
                    } else {
                        contactsFragment.overlayText.setVisibility(View.GONE);
                    }

                } else {
                    // Every mode other than DEPARTMENTS judges emptiness by the contacts list
                    // alone, so an empty favourites list never shows the overlay while contacts
                    // exist.
                    if (usedContacts.size() == 0 && hasText2) {
                        contactsFragment.overlayText.setText(R.string.contacts_list_no_result);
                        contactsFragment.overlayText.setVisibility(View.VISIBLE);
                    } else if (usedContacts.size() == 0) {
                        contactsFragment.overlayText.setText(R.string.contacts_list_no_contacts);
                        contactsFragment.overlayText.setVisibility(View.VISIBLE);
                    } else {
                        contactsFragment.overlayText.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
