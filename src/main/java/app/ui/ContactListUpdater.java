/*
 * Runs on the add-agent screen to push a new set of contacts and favourites into the fragment's
 * ContactsAdapter, then sets up the overlay text. The overlay text depends on two things: whether
 * the list is empty, and whether a search is active. An empty search result shows the no-result
 * message, an empty list with no search shows the no-contacts message, and any non-empty list
 * hides the overlay. The display mode is always INTERNAL_CONTACTS. The constructor's filter
 * argument is not stored.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import bindings.AddAgentBinding;
import app.adapters.ContactFilter;
import app.adapters.ContactsAdapter;
import dk.valdatro.myfone.R;

public final class ContactListUpdater implements Runnable {

    public final AddAgentFragment fragment;
    public final List filteredContacts;
    public final List favorites;

    public ContactListUpdater(AddAgentFragment fragment, ContactFilter filter, List filteredContacts, List favorites) {

        this.fragment = fragment;
        this.filteredContacts = filteredContacts;
        this.favorites = favorites;
    }

    @Override
    public final void run() {

        final AddAgentFragment fragment = this.fragment;
        final ContactFilter filter = ContactFilter.INTERNAL_CONTACTS;
        final List filteredContacts = this.filteredContacts;
        final List favorites = this.favorites;
        // A search counts as active only when searchText is neither null nor empty;
        // TextUtils.isEmpty treats null as empty.
        final boolean search = !TextUtils.isEmpty(fragment.searchText);
        final ContactsAdapter adapter = fragment.adapter;
        // With no adapter yet, the list is left untouched, but the overlay below is still updated.
        if (adapter != null) {
            adapter.displayMode = filter;
            adapter.contacts = filteredContacts;
            adapter.favorites = favorites;
            // Departments are cleared, so the rebuilt list holds only contacts and favourites.
            adapter.departments = null;
            adapter.rebuildItems(search);
        }

        // Example: searchText "ab" with zero matches gives the no-result message. The same empty
        // list with no search text falls to the next branch and gives the no-contacts message.
        if (filteredContacts.size() == 0 && search) {
            AddAgentBinding binding = fragment.binding;
            if (binding != null) {
                TextView overlayText = (TextView) binding.overlayText;
                if (overlayText != null) {
                    overlayText.setText(R.string.contacts_list_no_result);
                }
            }

            // The binding is read again and null-checked before the overlay is made visible, so a
            // missing binding or overlay view only skips that step.
            binding = fragment.binding;
            TextView overlayText = null;
            if (binding != null) {
                overlayText = (TextView) binding.overlayText;
            }

            if (overlayText != null) {
                overlayText.setVisibility(View.VISIBLE);
            }
        } else if (filteredContacts.size() == 0) {
            AddAgentBinding binding = fragment.binding;

            if (binding != null) {
                TextView overlayText = (TextView) binding.overlayText;
                if (overlayText != null) {
                    overlayText.setText(R.string.contacts_list_no_contacts);
                }
            }
            binding = fragment.binding;
            TextView overlayText = null;
            if (binding != null) {
                overlayText = (TextView) binding.overlayText;
            }

            if (overlayText != null) {
                overlayText.setVisibility(View.VISIBLE);
            }
        } else {
            AddAgentBinding binding = fragment.binding;
            TextView overlayText = null;
            if (binding != null) {
                overlayText = (TextView) binding.overlayText;
            }

            if (overlayText != null) {
                overlayText.setVisibility(View.GONE);
            }
        }
    }
}
