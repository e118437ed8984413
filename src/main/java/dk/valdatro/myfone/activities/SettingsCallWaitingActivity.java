/*
 * Loads the call waiting setting once, when the screen is created, and puts it on the switch.
 * Until the answer arrives, loadSetting shows a loading view in the switch's place. The toggle
 * listener is installed only in the success branch, so after an error or failure the switch stays
 * hidden and nothing can be saved.
 */
package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.view.View;

import app.databinding.ActivitySettingsCallWaitingBinding;
import app.listeners.CheckedChangeListener;
import app.network.RestClient;
import app.response.StatusResponse;

import base.BaseActivity;

import dk.valdatro.myfone.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call waiting on or off for the user's lines: the switch shows the backend's setting and a toggle
 * saves it at once (CheckedChangeListener 0, answered by SettingsCallback).
 */
public class SettingsCallWaitingActivity extends BaseActivity {

    public ActivitySettingsCallWaitingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent so the binding can be made from the root before
        // that root becomes the content view.
        View root = getLayoutInflater().inflate(R.layout.settings_call_waiting_activity, null, false);
        binding = ActivitySettingsCallWaitingBinding.bind(root);
        setContentView(root);
        setTitle(R.string.settings_call_waiting_title);
        setupToolbar();
        loadSetting();
    }

    /**
     * Shows the stored setting; the switch reacts to toggles only once it shows it.
     */
    public final void loadSetting() {
        // The switch is INVISIBLE rather than GONE, so it keeps its place in the layout while the
        // loading view covers the wait.
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.callWaitingSwitch.setVisibility(View.INVISIBLE);
        RestClient.getApi().getCallWaiting().enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                StatusResponse body = response.body();
                // A non-2xx answer and an empty body are handled alike: an error dialog, the
                // loading view hidden and the switch left invisible.
                if (!response.isSuccessful() || body == null) {
                    showErrorDialog(R.string.error_general_title, R.string.error_general_message);
                    binding.loadingView.setVisibility(View.INVISIBLE);
                    return;
                }
                binding.callWaitingSwitch.setState(body != null && body.isEnabled(), false);
                // Attaching the listener only after setState means the loaded value is put on the
                // switch before any listener exists, so it is never sent back as a toggle.
                binding.callWaitingSwitch.setOnCheckedChangedListener(
                        new CheckedChangeListener(SettingsCallWaitingActivity.this, 0));
                binding.loadingView.setVisibility(View.INVISIBLE);
                binding.callWaitingSwitch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // On a network failure the screen is left the same as after a bad answer: no
                // switch and no listener.
                showErrorDialog(R.string.error_general_title, R.string.error_general_message);
                binding.loadingView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
