/*
 * Runnable for the recents screen whose behaviour is picked by mode. Mode 0 filters the cached
 * call records against the fragment's search query and posts the matching list to the main handler
 * inside a DelayedOpenTask. Any other mode reloads the fragment's history and then stops its
 * swipe-refresh spinner. The query is read from the fragment once, before the loop, so every
 * record is tested against the same text.
 */
package app.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dk.valdatro.myfone.utils.App;

import app.model.CallRecord;
import app.model.Contact;
import app.tasks.DelayedOpenTask;
import app.ui.support.AppExecutors;
import kotlin.jvm.internal.Ref;
import ui.binding.RecentsBinding;

import java.util.ArrayList;
import java.util.List;

public final class ContactsFilterRunnable implements Runnable {
    public final int mode;
    public final RecentsFragment contactsFragment;

    public ContactsFilterRunnable(RecentsFragment contactsFragment, int mode) {
        this.mode = mode;
        this.contactsFragment = contactsFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                RecentsFragment fragment = this.contactsFragment;
                // The filtered list travels to the posted task inside this holder, whose element
                // is set only after the loop finishes.
                Ref.ObjectRef result = new Ref.ObjectRef();
                List<CallRecord> records = App.getCallCache().getItems();
                String filter = fragment.searchQuery;
                // A null query stays null, and the match test below treats it like an empty one.
                if (filter != null) {
                    filter = filter.toLowerCase();
                }
                // Records are added in cache order, so the filtered list keeps the order of the
                // full list.
                ArrayList filtered = new ArrayList<>();
                for (CallRecord record : records) {
                    String query;
                    if (filter != null) {
                        query = filter.toLowerCase();
                    } else {
                        query = filter;
                    }
                    // An empty query matches every record.
                    boolean matches = query == null || query.length() == 0;
                    // A record matches on a case-insensitive substring of its linked contact's
                    // name or its number, tried in that order; e.g. the query "ann" matches a
                    // contact named "Joanna".
                    Contact contact = App.getContactStore().findByPhoneSuffix(record.getRemoteNumber());
                    if (!matches && contact != null && contact.getName() != null
                            && contact.getName().toLowerCase().contains(query)) {
                        matches = true;
                    }
                    // The number is tried only when the contact name did not match, so a record
                    // with no linked contact can still match; e.g. the query "555" matches the
                    // number "+4555123".
                    if (!matches && record.getRemoteNumber() != null && record.getRemoteNumber().toLowerCase().contains(query)) {
                        matches = true;
                    }
                    if (matches) {
                        filtered.add(record);
                    }
                }
                result.element = filtered;
                // Posting to the main handler means the task runs on the main thread after run()
                // has returned.
                AppExecutors.getMainHandler().post(new DelayedOpenTask(fragment, result, 5));
                return;
            }
            default: {
                RecentsFragment fragment = this.contactsFragment;
                // The history is reloaded before the spinner is stopped.
                fragment.reloadHistory();
                RecentsBinding binding = fragment.binding;
                SwipeRefreshLayout swipeRefreshLayout;
                // The binding can be null, for example once the view is gone; the spinner is then
                // left alone instead of being dereferenced.
                if (binding != null) {
                    swipeRefreshLayout = (SwipeRefreshLayout) binding.swipeRefresh;
                } else {
                    swipeRefreshLayout = null;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
        }
    }
}
