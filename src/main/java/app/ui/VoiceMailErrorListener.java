/*
 * Handles a media player error for voicemail playback. It logs the error code and gives the
 * fragment a new MediaPlayer. If a row is selected and the fragment is visible, it posts a reset
 * of that row's controls to the row's view. It returns false to the framework.
 */
package app.ui;

import android.media.MediaPlayer;
import android.view.View;

import dk.valdatro.myfone.R;

import java.util.List;

import logging.Logger2;
import app.model.Voicemail;

public final class VoiceMailErrorListener implements MediaPlayer.OnErrorListener {

    public final VoicemailFragment fragment;

    public VoiceMailErrorListener(VoicemailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {

        VoicemailFragment vmFragment = this.fragment;
        List<Voicemail> voicemails = VoicemailFragment.voicemails;

        Logger2.log("VoiceMailsFragment", "MediaPlayer error what=" + what);
        vmFragment.player = new MediaPlayer();
        if (vmFragment.selectedHolder != null) {
            if (!vmFragment.isHidden()) {
                // The reset is posted to the row's view, so it runs later on the main thread. The
                // selected row is checked again inside, because it may have been cleared before
                // the post runs.
                vmFragment.selectedHolder.itemView.post(() -> {
                    // The row goes back to its idle controls: play icon, no spinner.
                    if (vmFragment.selectedHolder != null) {
                        vmFragment.selectedHolder.openPlayButton.setImageResource(R.drawable.ic_f_message_play);
                        vmFragment.selectedHolder.openPlayButton.setVisibility(View.VISIBLE);
                        vmFragment.selectedHolder.spinner.setVisibility(View.GONE);
                    }
                });
            }
        }
        // Returning false tells MediaPlayer the error was not handled here, so the completion
        // listener, if one is set, is called next.
        return false;

    }
}
