/*
 * Audio focus listener that turns the speakerphone off on every focus change, whether focus is
 * gained or lost.
 */
package app.ui;

import android.media.AudioManager;

public final class SpeakerphoneFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager audioManager;

    public SpeakerphoneFocusListener(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioManager audioManager = this.audioManager;
        audioManager.setSpeakerphoneOn(false);
    }
}
