/*
 * Finishes a call-waiting save. When the request fails or the reply has an unsuccessful status, an
 * error dialog is shown and the switch is flipped back. In either outcome the loading view is
 * hidden and the switch shown again, when those views exist. This undoes the view changes
 * CheckedChangeListener made before sending.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.databinding.ActivitySettingsCallWaitingBinding;
import app.response.StatusResponse;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.SettingsCallWaitingActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SettingsCallback implements Callback<StatusResponse> {
    public final SettingsCallWaitingActivity activity;

    public SettingsCallback(SettingsCallWaitingActivity activity) {
        this.activity = activity;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A reply with an error status counts as a failed save, just like a network failure. A
        // successful reply keeps the switch as the user set it.
        if (!response.isSuccessful()) {
            this.activity.showErrorDialog(R.string.error_settings_save_title, R.string.error_settings_save_message);
            revertSwitch();
        }
        ActivitySettingsCallWaitingBinding binding = this.activity.binding;
        ImageView imageView = binding != null ? binding.loadingView : null;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        RelativeLayout relativeLayout = binding != null ? binding.callWaitingSwitch : null;
        if (relativeLayout == null) {
            return;
        }
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        this.activity.showErrorDialog(R.string.error_settings_save_title, R.string.error_settings_save_message);
        revertSwitch();
        ActivitySettingsCallWaitingBinding binding = this.activity.binding;
        ImageView imageView = binding != null ? binding.loadingView : null;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        RelativeLayout relativeLayout = binding != null ? binding.callWaitingSwitch : null;
        if (relativeLayout == null) {
            return;
        }
        relativeLayout.setVisibility(View.VISIBLE);
    }

    // The save did not take, so the switch goes back to the state the server still holds.
    private void revertSwitch() {
        ActivitySettingsCallWaitingBinding binding = this.activity.binding;
        if (binding != null) {
            // Inverting the current state restores the value from before the tap; for example, a
            // switch the user turned on is set back to off.
            binding.callWaitingSwitch.setState(!binding.callWaitingSwitch.getState(), true);
        }
    }
}
