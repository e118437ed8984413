/*
 * Handles clicks for several screens through one View.OnClickListener class. The constructor
 * stores an owner, a per-item argument and a case index. onClick switches on the index, casts both
 * objects to the types that case expects, and runs that case's action. If the index is paired with
 * the wrong objects, the cast throws ClassCastException when the view is clicked. Indexes 0 to 5
 * have their own cases, and any other value falls through to the profiles case.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.adapters.CallHistoryAdapter;
import app.adapters.ContactsAdapter;
import app.adapters.HomeWidgetAdapter;
import app.adapters.VoicemailAdapter;
import app.core.PhoneUtils;
import app.model.CallRecord;
import app.model.Contact;
import app.model.Profile;
import app.model.Voicemail;
import app.ui.HomeFragment;
import app.ui.ProfilesFragment;
import app.ui.VoicemailFragment;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ProfileDetailsActivity;
import dk.valdatro.myfone.activities.RecentsContactActivity;
import dk.valdatro.myfone.activities.SelectDeviceActivity;

public final class ArgClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. It is fixed at construction, so one instance always runs the
     * same action.
     */
    public final int index;
    /**
     * Item the click refers to, such as a contact entry, call record, voicemail or profile. Its
     * runtime type must match the chosen case.
     */
    public final Object arg;
    public final Object owner;

    public ArgClickListener(Object owner, Object arg, int index) {
        this.index = index;
        this.owner = owner;
        this.arg = arg;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                RecentsContactActivity activity = (RecentsContactActivity) this.owner;
                Contact.ContactEntry entry = (Contact.ContactEntry) this.arg;
                PhoneUtils.call(activity, entry.value);
                return;
            }
            case 1: {
                SelectDeviceActivity activity = (SelectDeviceActivity) this.owner;
                String device = (String) this.arg;
                SelectDeviceActivity.selectedNumber = device;
                activity.updateViews();
                return;
            }
            case 2: {
                CallHistoryAdapter adapter = (CallHistoryAdapter) this.owner;
                CallRecord record = (CallRecord) this.arg;
                adapter.listener.openDetails(record);
                return;
            }
            case 3: {
                ContactsAdapter adapter = (ContactsAdapter) this.owner;
                ContactsAdapter.ListItem item = (ContactsAdapter.ListItem) this.arg;
                Long id = item.departmentId;
                boolean selected = item.expanded;
                // Stores the opposite of the item's current expanded flag under its department id,
                // then rebuilds the list. For example, a collapsed item (false) stores true, so
                // that department's rows are shown on rebuild.
                adapter.expandedStates.put(id, !selected);
                adapter.rebuildItems(false);
                return;
            }
            case 4: {
                HomeWidgetAdapter adapter = (HomeWidgetAdapter) this.owner;
                Voicemail voicemail = (Voicemail) this.arg;
                HomeFragment fragment = adapter.fragment;
                // Playback is stopped and the fragment's current voicemail and playing row are
                // cleared before the call starts, so the fragment no longer tracks a playing
                // voicemail.
                fragment.player.stop();
                fragment.voicemail = null;
                fragment.playingHolder = null;
                PhoneUtils.call(fragment.getActivity(), voicemail.getCallerPhoneNumber());
                return;
            }
            case 5: {
                VoicemailAdapter adapter = (VoicemailAdapter) this.owner;
                Voicemail voicemail = (Voicemail) this.arg;
                VoicemailFragment fragment = adapter.fragment;
                long id = voicemail.getId();
                // The id joins the fragment's selected set and is also passed on by itself as a
                // one-element array.
                fragment.selectedIds.add(id);
                fragment.onVoicemailsSelected(new Long[]{id});
                return;
            }
            default: {
                ProfilesFragment fragment = (ProfilesFragment) this.owner;
                Profile profile = (Profile) this.arg;
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, ProfileDetailsActivity.class);
                // The profile goes under the PROFILE key. This putExtra overload only accepts a
                // Profile that is Parcelable or Serializable.
                intent.putExtra("PROFILE", profile);
                fragment.startActivity(intent);
                // getActivity is checked again because the fragment may have been detached. The
                // slide transition is applied only while an activity is present.
                if (fragment.getActivity() != null) {
                    fragment.getActivity()
                            .overridePendingTransition(R.anim.anim_slide_in_from_right,
                            R.anim.anim_slide_out_to_left);
                }
                return;
            }
        }
    }
}
