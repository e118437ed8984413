/*
 * Watches a CallStore for the voicemail screen. A notification with a null argument copies the
 * store's voicemails into VoicemailFragment.voicemails and reloads the fragment's list.
 * Notifications with any non-null argument are ignored.
 */
package app.ui;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.contacts.CallStore;
import app.model.Voicemail;

public final class VoiceMailsObserver implements Observer {

    public final CallStore callStore;
    public final VoicemailFragment fragment;

    public VoiceMailsObserver(CallStore callStore, VoicemailFragment fragment) {
        this.callStore = callStore;
        this.fragment = fragment;
    }

    @Override
    public final void update(Observable o, Object arg) {
        CallStore callStore = this.callStore;
        VoicemailFragment fragment = this.fragment;
        List<Voicemail> voicemails = VoicemailFragment.voicemails;

        if (arg == null) {
            // voicemails is static, so the new list is seen by every VoicemailFragment instance,
            // not only this one.
            VoicemailFragment.voicemails = callStore.getVoicemails();
            fragment.loadVoicemails();
        }
    }
}
