/*
 * Long-click listener for a contact number on ContactDetailsActivity. It copies the entry's value
 * to the system clipboard as plain text labelled PhoneNumber and confirms with a short toast.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import app.model.Contact.ContactEntry;

public final class ContactNumberCopyListener implements View.OnLongClickListener {
    public final ContactDetailsActivity activity;
    public final ContactEntry phoneEntry;

    public ContactNumberCopyListener(ContactDetailsActivity contactDetailsActivity, ContactEntry contactEntry) {
        this.activity = contactDetailsActivity;
        this.phoneEntry = contactEntry;
    }

    @Override
    public final boolean onLongClick(View view) {
        ContactDetailsActivity contactDetailsActivity = this.activity;
        ContactEntry contactEntry = this.phoneEntry;
        ((ClipboardManager) contactDetailsActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("PhoneNumber", contactEntry.value));
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(contactDetailsActivity, contactDetailsActivity.getString(R.string.generel_copied_text), 0).show();
        // Returning true marks the long click as consumed, so no regular click fires for the same
        // press.
        return true;
    }
}
