/*
 * Runs one of two jobs, chosen by kind, and casts its three untyped arguments to the types that
 * job expects. VoicemailAdapter starts the voicemail job on a new thread. That job looks up the
 * caller in the contact store and the system contacts, then posts the chosen label back to the
 * row's text view. VoicemailClickListener posts the profile job to the main handler. That job
 * shows the row spinner and queues a REST request, and the ProfileCallback it creates receives the
 * fragment and view.
 */
package app.adapters;

import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.Objects;

import app.events.AmqpEventTask;
import app.model.Contact;
import app.model.Profile;
import app.model.Voicemail;
import app.network.RestClient;
import app.sync.ContactHelper;
import app.ui.ProfilesFragment;
import app.ui.ProfilesFragment.ProfileCallback;

public final class AsyncUiTask implements Runnable {
    // 0: resolve the caller name of a voicemail, otherwise: load a profile
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public AsyncUiTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VoicemailAdapter adapter = (VoicemailAdapter) this.first;
                Voicemail voicemail = (Voicemail) this.second;
                VoicemailAdapter.VoicemailViewHolder viewHolder = (VoicemailAdapter.VoicemailViewHolder) this.third;
                Objects.requireNonNull(adapter);
                String finalPhone = voicemail.getCallerPhoneNumber();
                Contact contact = App.getContactStore().findByPhoneSuffix(finalPhone);
                String uniquifiedName = ContactHelper.lookupDisplayName(finalPhone);
                // Label order: an empty number shows the hidden-number string, then a
                // contact-store match by phone suffix, then the system display name. Otherwise the
                // raw number stays. Both lookups run before this check, so they also run for an
                // empty number.
                if (finalPhone.length() == 0) {
                    finalPhone = adapter.listener.getString(R.string.recents_hidden_number);
                } else if (contact != null) {
                    finalPhone = contact.getName();
                } else if (uniquifiedName != null) {
                    finalPhone = uniquifiedName;
                }
                // This runs on a worker thread, so the label is posted to the view's thread
                // instead of being set here. The posted AmqpEventTask (kind 3) gets the holder and
                // the label.
                viewHolder.topText.post(new AmqpEventTask(viewHolder, finalPhone, 3));
                return;
            default:
                ProfilesFragment fragment = (ProfilesFragment) this.first;
                View view = (View) this.second;
                Profile profile = (Profile) this.third;
                Objects.requireNonNull(fragment);
                // The spinner is shown before the request is queued. enqueue returns at once, and
                // ProfileCallback gets the fragment and view for the result.
                view.findViewById(R.id.spinner).setVisibility(0);
                RestClient.getApi().getProfileById(profile.getId()).enqueue(new ProfileCallback(fragment, view));
                return;
        }
    }
}
