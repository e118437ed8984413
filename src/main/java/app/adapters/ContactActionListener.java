/*
 * Click handler for one contact row. On click it casts the adapter's host to NotesRefreshListener
 * and routes the contact by that holder's type code. Type 7 goes to the add-or-transfer activity,
 * 10 to the ad hoc conference activity, 11 to the contacts fragment's detail view, and any other
 * type to the add-agent fragment's subscribe dialog.
 */
package app.adapters;

import android.view.View;

import callbacks.NotesRefreshListener;
import app.model.Contact;
import app.ui.AddAgentFragment;
import app.ui.ContactsFragment;

import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;

public final class ContactActionListener implements View.OnClickListener {

	public final ContactsAdapter adapter;
	public final Contact contact;

	@Override
	public final void onClick(View view) {
		ContactsAdapter adapter = this.adapter;
		Contact contact = this.contact;
		// Dispatch the clicked contact to the screen the adapter's host belongs to
		NotesRefreshListener holder = (NotesRefreshListener) adapter.host;
		// The cast requires host to be a NotesRefreshListener. The adapter only attaches this
		// listener when host is non-null.
		switch (holder.type) {
			case 7:
				CallAddOrTransferContactActivity callAddOrTransferContactActivity = (CallAddOrTransferContactActivity) holder.target;
				callAddOrTransferContactActivity.onContactSelected(contact);
				return;
			case 10:
				StartAdHocConferenceActivity startAdHocConferenceActivity = (StartAdHocConferenceActivity) holder.target;
				startAdHocConferenceActivity.onContactSelected(contact);
				return;
			case 11:
				ContactsFragment contactsFragment = (ContactsFragment) holder.target;
				contactsFragment.openContactDetails(contact);
				return;
			// Every type other than 7, 10 and 11 arrives here, so target must then be an
			// AddAgentFragment or the cast throws ClassCastException.
			default:
				AddAgentFragment addAgentFragment = (AddAgentFragment) holder.target;
				addAgentFragment.showSubscribeDialog(contact);
				return;
		}
	}

	public ContactActionListener(ContactsAdapter adapter, Contact contact, int position) {
		this.adapter = adapter;
		this.contact = contact;
	}
}
