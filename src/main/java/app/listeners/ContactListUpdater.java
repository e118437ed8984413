/*
 * Applies one filtered contact result to the ad hoc conference screen when run. It carries the
 * filter mode, the contacts, groups and departments lists and a scroll flag from its creator, then
 * hands them to the activity's adapter and rebuilds the rows. It can also jump back to the top.
 * Finally it decides whether the empty-list message shows and which text it carries. It reads
 * activity.query at run time, not when it was created.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactFilter;
import app.adapters.ContactsAdapter;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;

import java.util.List;

public final class ContactListUpdater implements Runnable {
    /**
     * Selects what the adapter shows; DEPARTMENTS also makes the departments list decide
     * emptiness.
     */
    public final ContactFilter mode;
    public final List contacts;
    public final List groups;
    public final List departments;
    public final boolean resetScroll;
    public final StartAdHocConferenceActivity activity;

    public ContactListUpdater(final StartAdHocConferenceActivity activity,
                              final ContactFilter mode,
                              final List contacts,
                              final List groups,
                              final List departments,
                              final boolean resetScroll) {
        this.activity = activity;
        this.mode = mode;
        this.contacts = contacts;
        this.groups = groups;
        this.departments = departments;
        this.resetScroll = resetScroll;
    }

    @Override
    public final void run() {
        StartAdHocConferenceActivity activity = this.activity;
        ContactFilter mode = this.mode;
        List contacts = this.contacts;
        List groups = this.groups;
        List departments = this.departments;
        boolean resetScroll = this.resetScroll;

        // TextUtils.isEmpty treats a null query as no query.
        boolean hasQuery = !TextUtils.isEmpty(activity.query);
        ContactsAdapter adapter = activity.contactsAdapter;
        adapter.contacts = contacts;
        // The groups list fills the adapter's favorites slot.
        adapter.favorites = groups;
        adapter.departments = departments;
        adapter.displayMode = mode;
        // All four fields are assigned before rebuildItems, which gets nothing but the query flag
        // as an argument.
        adapter.rebuildItems(hasQuery);

        if (resetScroll) {
            RecyclerView.LayoutManager layoutManager = activity.binding.recyclerView.getLayoutManager();
            // Only a LinearLayoutManager or a subclass is scrolled; position 0 at offset 0 puts
            // the first row flush with the top, and other managers keep their position.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
            }
        }

        // In departments mode only the departments list is checked; every other mode checks
        // contacts, so the groups list never affects the empty view.
        if (mode == ContactFilter.DEPARTMENTS) {
            if (departments.size() == 0 && hasQuery) {
                activity.binding.emptyView.setText(R.string.contacts_list_no_result);
                activity.binding.emptyView.setVisibility(View.VISIBLE);
            } else if (departments.size() == 0) {
                activity.binding.emptyView.setText(R.string.contacts_list_no_contacts);
                activity.binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.binding.emptyView.setVisibility(View.GONE);
            }
        } else if (contacts.size() == 0 && hasQuery) {
            activity.binding.emptyView.setText(R.string.contacts_list_no_result);
            activity.binding.emptyView.setVisibility(View.VISIBLE);
        } else if (contacts.size() == 0) {
            activity.binding.emptyView.setText(R.string.contacts_list_no_contacts);
            activity.binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.binding.emptyView.setVisibility(View.GONE);
        }
    }
}
