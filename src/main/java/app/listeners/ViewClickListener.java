/*
 * Handles single clicks on buttons across many screens by switching on the constructor's index and
 * casting the owner to the type that case needs. Several cases mark a busy or loading state, start
 * a server request and hand the result to a callback class. Others only navigate, finish an
 * activity or change local view state. Indexes 0 to 15 have their own case, and every other value
 * acts as the voicemails tab of a TabBarView.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import callbacks.NotesRefreshListener;
import ui.binding.SettingsScreenBinding;
import app.messaging.ActionRunnable;
import app.model.Contact;
import app.model.NavigationItem;
import app.model.SelectedContact;
import app.network.RestClient;
import app.request.CreateNoteRequest;
import app.request.QueueAgentPhonesRequest;
import app.request.TransferCallRequest;
import app.sync.PreferencesHelper;
import app.ui.HomeContainerFragment;
import app.ui.PanelType;
import app.ui.RecentsFragment;
import app.ui.SettingsFragment;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.activities.EditQueuesHomeActivity;
import dk.valdatro.myfone.activities.IntroActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.NoteActivity;
import dk.valdatro.myfone.activities.OneTimePasswordActivity;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import dk.valdatro.myfone.activities.SettingsNotificationsActivity;
import dk.valdatro.myfone.activities.SettingsVoiceMailActivity;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dk.valdatro.myfone.activities.VersionActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.MyFoneSwitch;
import dk.valdatro.myfone.views.RoundButtonLoadView;
import dk.valdatro.myfone.views.SearchView;
import dk.valdatro.myfone.views.TabBarView;

import java.util.ArrayList;

public final class ViewClickListener implements View.OnClickListener {
    public final int index;
    /**
     * The screen or view that owns the clicked button. Its runtime type must match the case chosen
     * by index.
     */
    public final Object owner;

    public ViewClickListener(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.index) {
            case 0: {
                CallAddOrTransferContactActivity activity = (CallAddOrTransferContactActivity) this.owner;
                SelectedContact selected = activity.selectedContact;
                if (selected != null) {
                    String number = selected.label;
                    // A transfer starts only when the selection has a non-empty label and no
                    // transfer is running. The transferring flag is set before the request, so
                    // repeated taps send only one.
                    if (!TextUtils.isEmpty(number) && !activity.transferring) {
                        activity.transferring = true;
                        ((RoundButtonLoadView) activity.binding.transferButton).setLoading(true);
                        RestClient.getApi().transferCall(new TransferCallRequest(number)).enqueue(new TransferCallback(activity, number));
                    }
                }
                return;
            }
            case 1: {
                ContactDetailsActivity activity = (ContactDetailsActivity) this.owner;
                // The favorite button and the local contact store are updated at once, without
                // waiting for the server's answer in AddFavoriteCallback.
                RestClient.getApi().setFavoriteContact(activity.contact.getContactId()).enqueue(new ContactDetailsActivity.AddFavoriteCallback(activity));
                activity.updateFavoriteButton(true);
                App.getContactStore().addFavorite(activity.contact.getContactId());
                return;
            }
            case 2: {
                EditQueuesHomeActivity activity = (EditQueuesHomeActivity) this.owner;
                activity.finish();
                return;
            }
            case 3: {
                IntroActivity activity = (IntroActivity) this.owner;
                activity.advance(true);
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.owner;
                activity.selectTab(NavigationItem.PROFILES);
                // The ActionRunnable is posted to the drawer layout to run 200 ms after the
                // profiles tab has been selected.
                activity.drawerLayout.postDelayed(new ActionRunnable(activity, 2), 200L);
                return;
            }
            case 5: {
                NoteActivity activity = (NoteActivity) this.owner;
                Long callId = activity.getUserId();
                // Without an id nothing is sent and no loading state is shown. The contact id is
                // looked up in the local store and sent as text, or as null when the store has no
                // such contact.
                if (callId != null) {
                    activity.setLoading(true);
                    Contact contact = App.getContactStore().getById(callId);
                    Long contactId = contact != null ? contact.getContactId() : null;
                    RestClient.getApi().createEmployeeNote(callId, new CreateNoteRequest(activity.getNoteText(), contactId != null ? contactId.toString() : null))
                            .enqueue(new NoteCreateCallback(activity));
                }
                return;
            }
            case 6: {
                OneTimePasswordActivity activity = (OneTimePasswordActivity) this.owner;
                activity.finish();
                return;
            }
            case 7: {
                QueueSubscribeDialogActivity activity = (QueueSubscribeDialogActivity) this.owner;
                activity.busy = true;
                // Visibility value 0 is View.VISIBLE, so the spinner shows while the busy flag is
                // set.
                activity.findViewById(R.id.spinner).setVisibility(0);
                // The checked phones are copied into a new list, so later changes to the
                // selection do not alter the request.
                QueueAgentPhonesRequest request = new QueueAgentPhonesRequest(new ArrayList<>(activity.checkedPhoneIds));
                // With an employee (adding an agent) that employee's phones in the queue are set;
                // without one (employeeId 0) the queue's own phone list is set.
                if (activity.employeeId != 0L) {
                    RestClient.getApi().updateAgentPhones(activity.queueId, activity.employeeId, request)
                            .enqueue(new QueueSubscribeResultCallback(activity));
                } else {
                    RestClient.getApi().updateQueueAgentPhones(activity.queueId, request)
                            .enqueue(new QueueSubscribeResultCallback(activity));
                }
                return;
            }
            case 8: {
                SettingsNotificationsActivity activity = (SettingsNotificationsActivity) this.owner;
                activity.setNotificationIconVisible("missedcall", true);
                // When PUSH_MISSED_CALL_ENABLED is absent, the value is null and the switch is
                // turned on; any stored string turns it off. The same value is then passed to
                // updateNotificationSetting.
                String value = PreferencesHelper.getPreferences().getString("PUSH_MISSED_CALL_ENABLED", null);
                SettingsScreenBinding binding = activity.binding;
                if (binding != null) {
                    MyFoneSwitch missedCallSwitch = binding.switchTwo;
                    if (missedCallSwitch != null) {
                        missedCallSwitch.setState(value == null, true);
                    }
                }
                activity.updateNotificationSetting("missedcall", value);
                return;
            }
            case 9: {
                StartAdHocConferenceActivity activity = (StartAdHocConferenceActivity) this.owner;
                activity.startConference();
                return;
            }
            case 10: {
                VersionActivity activity = (VersionActivity) this.owner;
                try {
                    // The listing URL ends with the package name, with any .debug or .staging part
                    // removed. If no app can open it, the exception is only printed.
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id="
                            + "dk.valdatro.myfone".replace(".debug", "").replace(".staging", ""))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 11: {
                HomeContainerFragment fragment = (HomeContainerFragment) this.owner;
                fragment.selectTab(PanelType.HOME);
                return;
            }
            case 12: {
                RecentsFragment fragment = (RecentsFragment) this.owner;
                fragment.setEditMode(false);
                return;
            }
            case 13: {
                SettingsFragment fragment = (SettingsFragment) this.owner;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // Voicemail settings open only while the fragment has an activity; when
                    // getActivity is null the click does nothing.
                    fragment.startActivity(new Intent(activity, SettingsVoiceMailActivity.class));
                    activity.overridePendingTransition(R.anim.anim_slide_in_from_right,
                            R.anim.anim_slide_out_to_left);
                }
                return;
            }
            case 14: {
                MyFoneSwitch toggle = (MyFoneSwitch) this.owner;
                // A null state becomes false, and otherwise the state is inverted: true gives
                // false and false gives true.
                Boolean state = toggle.state;
                toggle.setState(state != null && !state, true);
                CompoundButton.OnCheckedChangeListener listener = toggle.checkedChangeListener;
                if (listener != null) {
                    // The listener is called by hand with a null button, so a listener registered
                    // here must not dereference that argument. It receives the toggle's new state.
                    listener.onCheckedChanged(null, toggle.state);
                }
                return;
            }
            case 15: {
                SearchView searchView = (SearchView) this.owner;
                searchView.setText(null);
                return;
            }
            default: {
                // Without a registered tab listener the click is ignored. With one, the listener
                // must be a NotesRefreshListener whose target is a MainActivity.
                TabBarView.TabBarListener listener = ((TabBarView) this.owner).listener;
                if (listener != null) {
                    NavigationItem item = NavigationItem.VOICEMAILS;
                    MainActivity activity = (MainActivity) ((NotesRefreshListener) listener).target;
                    activity.selectTab(item);
                }
                return;
            }
        }
    }
}
