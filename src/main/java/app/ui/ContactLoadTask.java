/*
 * Does one contact-list load on ContactsFragment's load executor. It reads the filter of the
 * current tab from the pager adapter and filters the contact store by that filter's extras and the
 * fragment's search query. For some filters it also collects favourites and department groups.
 * Everything, with the forceRefresh flag, goes to a ContactListUpdateTask posted to the main
 * handler, so the views are only touched on the main thread.
 */
package app.ui;

import android.text.TextUtils;

import java.util.List;

import app.listeners.ContactListUpdateTask;
import app.adapters.ContactFilter;
import app.model.Contact;
import app.sync.ContactHelper;
import app.ui.support.AppExecutors;
import dk.valdatro.myfone.utils.App;

/**
 * Runs on ContactsFragment's load thread, one load at a time, then posts the
 * filtered results to the main handler for display.
 */
public final class ContactLoadTask implements Runnable {

    public final ContactsFragment fragment;
    public final boolean forceRefresh;

    public ContactLoadTask(final ContactsFragment fragment, final boolean forceRefresh) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        final ContactsFragment fragment = this.fragment;
        final boolean forceRefresh = this.forceRefresh;

        final ContactFilter DEPARTMENTS = ContactFilter.DEPARTMENTS;

        // The filter comes from the pager's current tab, so a tab change made before this task
        // runs is already reflected here.
        final ContactFilter filter = fragment.pagerAdapter.getCurrentFilter();
        final List<Contact> filteredContacts = ContactHelper.filterContacts(App.getContactStore().getContacts(), filter.extras, fragment.searchQuery);
        // Favourites are only loaded for these filters while no search is active
        List favList = null;
        if ((filter == ContactFilter.INTERNAL_CONTACTS || filter == ContactFilter.ALL || filter == DEPARTMENTS)
                && TextUtils.isEmpty(fragment.searchQuery)) {
            favList = App.getContactStore().getFilteredContacts();
        }

        // For any filter other than DEPARTMENTS, depList stays null, and the update task receives
        // null instead of an empty list.
        List depList = null;
        if (filter == DEPARTMENTS) {
            depList = ContactHelper.filterGroups(fragment.searchQuery);
        }

        // Both lists are handed over as they are, with the action code 1, for the update task to
        // apply on the main thread.
        AppExecutors
                .getMainHandler()
                .post(new ContactListUpdateTask(fragment, filter,
                        filteredContacts, favList, depList, forceRefresh, 1));
    }
}
