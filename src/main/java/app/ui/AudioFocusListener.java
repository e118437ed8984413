/*
 * Makes the speakerphone follow the voicemail fragment's selected flag whenever audio focus
 * changes. The kind of focus change passed in is not read, so any gain or loss applies the same
 * setting.
 */
package app.ui;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final VoicemailFragment fragment;
    public final AudioManager audioManager;

    public AudioFocusListener(VoicemailFragment fragment, AudioManager audioManager) {

        this.fragment = fragment;
        this.audioManager = audioManager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        VoicemailFragment fragment = this.fragment;
        AudioManager audioManager = this.audioManager;

        // If fragment.selected is true, speakerphone is turned on; if it is false, speakerphone is
        // turned off.
        audioManager.setSpeakerphoneOn(fragment.selected);
    }
}
