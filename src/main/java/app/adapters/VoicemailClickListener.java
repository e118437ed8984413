/*
 * A click listener with two behaviours chosen by kind, over three untyped arguments. Kind 0 asks
 * the voicemail fragment to select the tapped row's voicemail, passing false. The other kind posts
 * an AsyncUiTask of kind 1 to the main handler after 200 ms. That task shows the row spinner and
 * fetches the profile again.
 */
package app.adapters;

import android.view.View;

import java.util.Objects;

import app.model.Profile;
import app.model.Voicemail;
import app.ui.support.AppExecutors;
import app.ui.ProfilesFragment;

public final class VoicemailClickListener implements View.OnClickListener {
    // 0: select a voicemail item, otherwise: reload a profile after a short delay
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public VoicemailClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VoicemailAdapter adapter = (VoicemailAdapter) this.first;
                VoicemailAdapter.VoicemailViewHolder voicemailViewHolder = (VoicemailAdapter.VoicemailViewHolder) this.second;
                adapter.listener.selectItem(voicemailViewHolder, (Voicemail) this.third, false);
                return;
            default:
                ProfilesFragment fragment = (ProfilesFragment) this.first;
                View view2 = (View) this.second;
                Profile profile = (Profile) this.third;
                Objects.requireNonNull(fragment);
                // The delay is in milliseconds, and the task runs on the main thread, where it may
                // touch the spinner view.
                AppExecutors.getMainHandler().postDelayed(new AsyncUiTask(fragment, view2, profile, 1), 200);
                return;
        }
    }
}
