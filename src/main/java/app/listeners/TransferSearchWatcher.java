/*
 * Search-field watcher for TransferContactToQueueActivity. After each edit it drops any
 * preselected receiver, copies the field's text into the activity's query, and refreshes the clear
 * icon and the filtered queue list.
 */
package app.listeners;

import android.text.Editable;
import android.widget.EditText;

import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import app.text.SearchTextWatcher;

public final class TransferSearchWatcher extends SearchTextWatcher {
    public final TransferContactToQueueActivity activity;

    public TransferSearchWatcher(TransferContactToQueueActivity transferContactToQueueActivity) {
        super();
        this.activity = transferContactToQueueActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TransferContactToQueueActivity activity = this.activity;
        activity.preselectedReceiver = null;
        EditText searchField = activity.searchField;
        Editable text;
        String query;
        // A missing field or missing text falls back to the empty string, so query is never null
        // and filtering then runs with an empty search.
        if (searchField == null || (text = searchField.getText()) == null || (query = text.toString()) == null) {
            query = "";
        }
        activity.query = query;
        this.activity.updateClearIcon();
        this.activity.filterQueues();
    }
}
