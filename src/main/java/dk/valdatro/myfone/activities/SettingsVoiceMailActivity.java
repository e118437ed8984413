/*
 * Fetches the voicemail setting on creation and writes it back each time the switch is toggled,
 * through saveSettings. A single answer class, SettingsAnswer, handles both requests, and its load
 * flag picks what it does. savedState holds the last value the backend reported, so a failed save
 * can put the switch back. showLoading swaps the switch and the loading view so that only one of
 * them shows at a time.
 */
package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.view.View;

import app.databinding.ActivitySettingsVoiceMailBinding;
import app.listeners.VoiceMailCheckedListener;
import app.model.VoicemailSettings;
import app.network.RestClient;

import base.BaseActivity;

import dk.valdatro.myfone.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Voicemail on or off: the switch shows the backend's setting and a toggle saves it at once
 * (VoiceMailCheckedListener), with a loading view in the switch's place while it is saved.
 */
public class SettingsVoiceMailActivity extends BaseActivity {

    public ActivitySettingsVoiceMailBinding binding;

    /**
     * Last enabled value from a successful answer, whether a load or a save; failed saves restore
     * the switch from it.
     */
    private boolean savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.settings_voicemail_activity, null, false);
        binding = ActivitySettingsVoiceMailBinding.bind(root);
        setContentView(root);
        setTitle(R.string.settings_voicemail_title);
        setupToolbar();

        // The switch stays hidden until the first answer arrives; if the load fails it stays
        // hidden and no listener is attached.
        showLoading(true);
        RestClient.getApi().getVoicemailSettings().enqueue(new SettingsAnswer(true));
    }

    /**
     * Saves the switch's state; the answer's setting is shown (an error keeps the old one).
     */
    public final void saveSettings() {
        showLoading(true);
        // Sends the switch's current state; the switch is then hidden behind the loading view
        // until SettingsAnswer(false) ends it.
        RestClient.getApi().updateVoicemailSettings(new VoicemailSettings(binding.voicemailSwitch.getState()))
                .enqueue(new SettingsAnswer(false));
    }

    /**
     * Only passes on to saveSettings.
     */
    public final void saveVoicemailSetting() {
        saveSettings();
    }

    /**
     * Exactly one of the two views is visible: loading hides the switch, and not loading hides the
     * loading view.
     */
    private void showLoading(boolean loading) {
        binding.loadingView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        binding.voicemailSwitch.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Answer to a load or a save: shows the setting, and after a load starts listening to toggles.
     */
    private final class SettingsAnswer implements Callback<VoicemailSettings> {
        /**
         * True for the first fetch, false for a save; this decides whether a failure just hides
         * the loading view or rolls the switch back, and whether the toggle listener gets
         * attached.
         */
        private final boolean load;

        SettingsAnswer(boolean load) {
            this.load = load;
        }

        @Override
        public void onResponse(Call<VoicemailSettings> call, Response<VoicemailSettings> response) {
            VoicemailSettings body = response.body();
            // On success the backend's value becomes both savedState and the shown state, even if
            // it differs from what was sent.
            if (response.isSuccessful() && body != null) {
                savedState = body.isEnabled();
                binding.voicemailSwitch.setState(body.isEnabled(), !load);
            } else {
                showErrorDialog(R.string.error_settings_save_title, R.string.error_settings_save_message);
                // A failed load hides the loading view and returns before finish, so the switch
                // stays invisible and gets no listener.
                if (load) {
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    return;
                }
                // A failed save puts the switch back to savedState, e.g. off again if the user
                // turned it on and the save failed.
                binding.voicemailSwitch.setState(savedState, true);
            }
            // Reached after any successful answer, or after a failed save.
            finish(load);
        }

        @Override
        public void onFailure(Call<VoicemailSettings> call, Throwable t) {
            showErrorDialog(R.string.error_settings_save_title, R.string.error_settings_save_message);
            // Same split as a bad answer: a failed load returns early, and a failed save rolls
            // back and ends the loading.
            if (load) {
                binding.loadingView.setVisibility(View.INVISIBLE);
                return;
            }
            binding.voicemailSwitch.setState(savedState, true);
            finish(load);
        }

        /**
         * Attaches the toggle listener only when listen is true, which here means after a
         * successful load, and then shows the switch again.
         */
        private void finish(boolean listen) {
            if (listen) {
                binding.voicemailSwitch.setOnCheckedChangedListener(new VoiceMailCheckedListener(SettingsVoiceMailActivity.this));
            }
            showLoading(false);
        }
    }
}
