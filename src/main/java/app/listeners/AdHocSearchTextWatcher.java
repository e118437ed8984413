/*
 * Re-filters the ad hoc conference contact list after each edit of its search field, dropping any
 * highlighted recipient first.
 */
package app.listeners;

import android.text.Editable;

import app.text.SearchTextWatcher;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;

public class AdHocSearchTextWatcher extends SearchTextWatcher {
    public final StartAdHocConferenceActivity activity;

    public AdHocSearchTextWatcher(final StartAdHocConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        activity.selectedRecipient = null;
        // The text is stored in activity.query before refreshing; ContactListUpdater reads that
        // field to choose its empty-list message.
        activity.query = activity.searchField.getText().toString();
        activity.refreshContacts();
        activity.applyFilter(false);
    }
}
