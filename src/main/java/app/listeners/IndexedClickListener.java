/*
 * Dispatches button clicks across several activities, fragments and views through one listener
 * class. It picks the behavior from the index and casts the owner to the matching type. The cases
 * clear contact selections, start server calls guarded by a busy flag, open system screens through
 * intents, turn on push notifications with Firebase token requests, and switch main tabs. Indexes
 * 0 to 11 have their own case, and every other value is treated as a TabBarView click.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;

import app.adapters.VoicemailAdapter;
import callbacks.NotesRefreshListener;
import app.core.PhoneUtils;
import app.model.NavigationItem;
import app.model.SelectedContact;
import app.model.Voicemail;
import app.network.RestClient;
import app.sync.PreferencesHelper;
import app.tasks.IndexedTaskListener;
import app.ui.NotesFragment;
import app.ui.VoicemailFragment;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.activities.CallTransferAttendedActivity;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.RecentsContactActivity;
import dk.valdatro.myfone.activities.SettingsNotificationsActivity;
import dk.valdatro.myfone.activities.SettingsPermissionActivity;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import dk.valdatro.myfone.views.SearchView;
import dk.valdatro.myfone.views.TabBarView;

public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    /**
     * The object whose action the click runs. onClick casts it to the type the index requires.
     */
    public final Object owner;

    public IndexedClickListener(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                // Clears the search and gives a picked contact back to the list
                CallAddOrTransferContactActivity activity = (CallAddOrTransferContactActivity) this.owner;
                // The search text is always cleared. Any picked contact is then put back into the
                // adapter and taken off the excluded set, so it can be picked again.
                activity.searchView.setText(null);
                SelectedContact selected = activity.selectedContact;
                if (selected != null) {
                    // When hasContact is false, nothing is added back, but the selection, its
                    // entry and the selected view are still reset.
                    if (selected.hasContact()) {
                        Object contact = selected.contact;
                        activity.contactsAdapter.addItem(contact);
                        activity.excludedContacts.remove(contact);
                    }
                    activity.selectedContact = null;
                    activity.selectedEntry = null;
                    activity.updateSelectedView(false);
                }
                activity.updateList();
                activity.updateButtons(false);
                return;
            }
            case 1: {
                CallTransferAttendedActivity activity = (CallTransferAttendedActivity) this.owner;
                // The connecting flag is set before the request, so repeated taps send no second
                // completeAttendedTransfer while one is pending. The button shows its loading
                // state meanwhile.
                if (!activity.connecting) {
                    activity.connecting = true;
                    activity.binding.connectButton.setLoading(true);
                    RestClient.getApi().completeAttendedTransfer().enqueue(new AttendedTransferCallback(activity));
                }
                return;
            }
            case 2: {
                LoginActivity activity = (LoginActivity) this.owner;
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(activity.getString(R.string.login_button_read_more_url_android))));
                return;
            }
            case 3: {
                RecentsContactActivity activity = (RecentsContactActivity) this.owner;
                PhoneUtils.call(activity, activity.number);
                return;
            }
            case 4: {
                SettingsNotificationsActivity activity = (SettingsNotificationsActivity) this.owner;
                // Both branches request the current Firebase messaging token but use different
                // IndexedTaskListener cases: 2 and 7 when push is already on, 3 and 6 otherwise.
                // Only the second branch first turns push on and shows the missed call, voicemail
                // and queue call icons.
                if (PreferencesHelper.isPushEnabled()) {
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new IndexedTaskListener(activity, 2)).addOnFailureListener(new IndexedTaskListener(activity, 7));
                } else {
                    PreferencesHelper.setPushEnabled(true);
                    activity.setNotificationIconVisible("missedcall", true);
                    activity.setNotificationIconVisible("newvoicemail", true);
                    activity.setNotificationIconVisible("incomingqueuecall", true);
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new IndexedTaskListener(activity, 3)).addOnFailureListener(new IndexedTaskListener(activity, 6));
                }
                return;
            }
            case 5: {
                SettingsPermissionActivity activity = (SettingsPermissionActivity) this.owner;
                // The overlay-permission settings screen is opened only from API 23, and on older
                // versions the click does nothing. The result comes back to the activity with
                // request code 1.
                if (Build.VERSION.SDK_INT >= 23) {
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                            Uri.parse("package:" + activity.getPackageName())), 1);
                }
                return;
            }
            case 6: {
                StartAdHocConferenceActivity activity = (StartAdHocConferenceActivity) this.owner;
                activity.searchView.setText(null);
                activity.pendingContact = null;
                // Each selected contact that has a contact object goes back into the list and out
                // of the excluded set before the selection list is emptied.
                for (SelectedContact selected : activity.selectedContacts) {
                    if (selected.hasContact()) {
                        Object contact = selected.contact;
                        activity.contactsAdapter.addItem(contact);
                        activity.excludedContacts.remove(contact);
                    }
                }
                activity.selectedContacts.clear();
                activity.updateSelectedView(false);
                activity.updateList(false);
                activity.updateButtons(false);
                return;
            }
            case 7: {
                TransferContactToQueueActivity activity = (TransferContactToQueueActivity) this.owner;
                activity.performTransfer(false);
                return;
            }
            case 8: {
                VoicemailFragment fragment = ((VoicemailAdapter) this.owner).fragment;
                // Only the voicemail the fragment has selected is deleted, sent as a one-element
                // id array. With none selected the click is ignored.
                Voicemail voicemail = fragment.selectedVoicemail;
                if (voicemail != null) {
                    fragment.deleteVoicemails(new Long[]{voicemail.getId()});
                }
                return;
            }
            case 9: {
                NotesFragment fragment = (NotesFragment) this.owner;
                // Opens the note for the user id taken from the stored user information.
                fragment.openNote(PreferencesHelper.getUserInformation().getUserId());
                return;
            }
            case 10: {
                VoicemailFragment fragment = (VoicemailFragment) this.owner;
                fragment.toggleEditMode();
                return;
            }
            // A tap anywhere on the search view moves focus into its search field.
            case 11: {
                ((SearchView) this.owner).searchField.requestFocus();
                return;
            }
            default: {
                // Without a registered tab listener the click is ignored. With one, the listener
                // must be a NotesRefreshListener whose target is a MainActivity.
                TabBarView.TabBarListener listener = ((TabBarView) this.owner).listener;
                if (listener != null) {
                    NavigationItem item = NavigationItem.CONTACTS;
                    MainActivity activity = (MainActivity) ((NotesRefreshListener) listener).target;
                    activity.selectTab(item);
                }
                return;
            }
        }
    }
}
