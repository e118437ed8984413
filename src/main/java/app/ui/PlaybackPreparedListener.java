/*
 * Starts voicemail playback as soon as the media player is prepared. It marks the fragment
 * prepared and records the duration. It resumes from a pending seek position when that position
 * lies within the clip, and otherwise starts from the beginning. It then updates the selected
 * row's controls and schedules the progress updater.
 */
package app.ui;

import android.media.MediaPlayer;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VoicemailFragment fragment;

    public PlaybackPreparedListener(VoicemailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {


        VoicemailFragment fragment = this.fragment;
        fragment.prepared = true;
        fragment.duration = mediaPlayer.getDuration();
        int seekAt = fragment.pendingSeek;
        // Example: pendingSeek 5000 with duration 30000 resumes at 5000 ms. Values of -1, 0, or
        // 30000 or more start at 0. Either way pendingSeek is reset to -1.
        if (seekAt > 0 && seekAt < fragment.duration) {
            fragment.player.seekTo(seekAt);
            fragment.pendingSeek = -1;
        } else {
            fragment.player.seekTo(0);
            fragment.pendingSeek = -1;
        }
        mediaPlayer.start();
        if (fragment.selectedHolder != null) {
            fragment.selectedHolder.itemView.post(new DurationDisplayTask(fragment, 1));
        }
        // The first progress update comes 100 ms after playback starts.
        fragment.mainHandler.postDelayed(fragment.progressUpdater, 100);

    }
}
