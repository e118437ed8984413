/*
 * Runs on the selected voicemail row once playback starts. It switches the play button to the
 * pause icon, hides the spinner, and sets the seek bar maximum to the duration in milliseconds. It
 * also writes the length as minutes and zero-padded seconds into the row's time label. It does
 * nothing when no row is selected.
 */
package app.ui;

import android.view.View;

import dk.valdatro.myfone.R;

public final class DurationDisplayTask implements Runnable {

    public final VoicemailFragment fragment;

    public DurationDisplayTask(VoicemailFragment fragment, int actionId) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VoicemailFragment fragment = this.fragment;
        if (fragment.selectedHolder == null) {
            return;
        }
        fragment.selectedHolder.openPlayButton.setImageResource(R.drawable.ic_f_message_pause);
        fragment.selectedHolder.openPlayButton.setVisibility(View.VISIBLE);
        fragment.selectedHolder.spinner.setVisibility(View.GONE);
        // The seek bar maximum is in milliseconds, the same unit as the player's duration and
        // positions.
        fragment.selectedHolder.seekBar.setMax(fragment.duration);
        // Example: for a duration of 125400 ms, integer division gives 125 whole seconds, 125 / 60
        // gives 2 minutes, and 125 % 60 gives 5 seconds. That is shown as "2" and "05".
        int minutes = (int) Math.floor(fragment.duration / 1000);
        float absoluteSeconds = minutes;
        minutes = (int) (absoluteSeconds / 60);
        absoluteSeconds = fragment.duration / 1000;
        int seconds = (int) (absoluteSeconds % 60);
        String secondsDisplay;
        // Seconds below 10 get a leading zero, so 5 becomes "05" while 42 stays "42".
        if (seconds < 10) {
            secondsDisplay = "0" + seconds;
        } else {
            secondsDisplay = String.valueOf(seconds);
        }

        // %1 is replaced with the minutes and %2 with the zero-padded seconds
        String durationString = fragment.getContext().getString(R.string.voicemails_duration)
                .replace("%1", String.valueOf(minutes)).replace("%2", secondsDisplay);

        fragment.selectedHolder.openRightTime.setText(durationString);
    }
}
