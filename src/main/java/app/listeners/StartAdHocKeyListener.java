/*
 * Key listener for the ad hoc conference search field that uses backspace on an empty query to
 * manage the list of chosen participants. Back key events and key-down events return false so
 * normal handling continues. Other events, such as key-up, are consumed by returning true.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;

public final class StartAdHocKeyListener implements View.OnKeyListener {

    public final StartAdHocConferenceActivity activity;

    public StartAdHocKeyListener(StartAdHocConferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        StartAdHocConferenceActivity activity = this.activity;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Backspace removes the highlighted participant, else the last typed character,
            // else highlights the last participant.
            if (keyCode == KeyEvent.KEYCODE_DEL && activity.query.isEmpty()) {
                if (activity.selectedRecipient != null) {
                    // The highlighted holder is removed from the participant list. When it holds a
                    // value, that value is also deselected in the adapter and removed.
                    activity.selectedContacts.remove(activity.selectedRecipient);
                    if (activity.selectedRecipient.hasValue()) {
                        Object id = activity.selectedRecipient.value;
                        activity.contactsAdapter.deselect(id);
                        activity.selectedContacts.remove(id);
                    }
                    activity.selectedRecipient = null;
                    activity.updateRecipients(false);
                } else if (activity.searchField.getText().toString().length() > 0) {
                    // Drops exactly one trailing character: for field text "abc" the new text is
                    // "ab".
                    activity.searchField.setText(activity.searchField.getText().toString().substring(0, activity.searchField.getText().length() - 1));
                } else if (activity.selectedContacts.size() > 0) {
                    // With three participants, index 2 is highlighted, so the next backspace
                    // removes it through the first branch.
                    activity.selectedRecipient = activity.selectedContacts.get(activity.selectedContacts.size() - 1);
                }
                // The view is refreshed on every empty-query backspace, even when no branch
                // changed anything.
                activity.updateView(false);
            }
            return false;
        }
        return true;
    }
}
