package app.listeners;

import android.text.Editable;

import app.text.SearchTextWatcher;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;

public class ContactSearchTextWatcher extends SearchTextWatcher {
    public final CallAddOrTransferContactActivity activity;

    public ContactSearchTextWatcher(final CallAddOrTransferContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Every edit clears the highlighted recipient before filtering again, so a highlight never
     * outlives a change of the query.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        activity.selectedRecipient = null;
        activity.searchQuery = activity.searchInput.getText().toString();
        activity.refreshContacts();
        activity.applyFilter();
    }
}
