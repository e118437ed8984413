/*
 * Reacts to the voicemail setting being toggled: it shows the loading image, hides the switch row
 * and asks the settings screen to save. The new isChecked value is not passed to saveSettings.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dk.valdatro.myfone.activities.SettingsVoiceMailActivity;
import app.databinding.ActivitySettingsVoiceMailBinding;

public final class VoiceMailCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsVoiceMailActivity activity;

    public VoiceMailCheckedListener(SettingsVoiceMailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsVoiceMailActivity settingsVoiceMailActivity = this.activity;
        ActivitySettingsVoiceMailBinding binding = settingsVoiceMailActivity.binding;
        RelativeLayout relativeLayout = null;
        ImageView imageView = binding != null ? binding.loadingView : null;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
        // The binding is read a second time. Each view is touched only when both the binding and
        // the view are non-null, so a missing binding skips the UI changes while saveSettings
        // still runs.
        ActivitySettingsVoiceMailBinding currentBinding = settingsVoiceMailActivity.binding;
        if (currentBinding != null) {
            relativeLayout = currentBinding.voicemailSwitch;
        }
        if (relativeLayout != null) {
            // INVISIBLE keeps the row's space, so the layout does not shift while loading.
            relativeLayout.setVisibility(View.INVISIBLE);
        }
        settingsVoiceMailActivity.saveSettings();
    }
}
