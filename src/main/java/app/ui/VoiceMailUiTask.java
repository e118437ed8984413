/*
 * Runs one of two voicemail screen actions. Action 0 reloads the list through loadVoicemails. Any
 * other action switches the selected row to its playing look: pause icon shown, spinner hidden.
 */
package app.ui;

import android.view.View;

import java.util.List;

import app.model.Voicemail;
import dk.valdatro.myfone.R;

public final class VoiceMailUiTask implements Runnable {

        public final VoicemailFragment fragment;
        public final int actionId;

        public VoiceMailUiTask(final VoicemailFragment fragment, int actionId) {
            this.fragment = fragment;
            this.actionId = actionId;
        }

        @Override
        public final void run() {
            final VoicemailFragment fragment = this.fragment;

            switch (actionId) {
                case 0: {
                    List<Voicemail> voicemails = VoicemailFragment.voicemails;
                    fragment.loadVoicemails();
                    break;
                }
                default: {
                    // A row must be selected when this branch runs; unlike DurationDisplayTask,
                    // there is no null check on selectedHolder here.
                    fragment.selectedHolder.openPlayButton.setImageResource(R.drawable.ic_f_message_pause);
                    fragment.selectedHolder.openPlayButton.setVisibility(View.VISIBLE);
                    fragment.selectedHolder.spinner.setVisibility(View.GONE);
                }
            }
        }
}
