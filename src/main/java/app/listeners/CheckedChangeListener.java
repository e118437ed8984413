/*
 * Reacts to a settings switch being toggled. The owner activity is cast by index, its loading view
 * is shown and its switch hidden, and then the new setting is saved. Index 0 sends the
 * call-waiting switch's state to the server and leaves restoring the views to SettingsCallback.
 * Any other index hands the save to the voicemail settings activity.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.BaseActivity;
import app.databinding.ActivitySettingsCallWaitingBinding;
import app.databinding.ActivitySettingsVoiceMailBinding;
import app.network.RestClient;
import dk.valdatro.myfone.activities.SettingsCallWaitingActivity;
import dk.valdatro.myfone.activities.SettingsVoiceMailActivity;
import dk.valdatro.myfone.views.MyFoneSwitch;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object owner;

    /**
     * Takes any BaseActivity, but index 0 needs a SettingsCallWaitingActivity and every other
     * index needs a SettingsVoiceMailActivity.
     */
    public CheckedChangeListener(BaseActivity owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.index) {
            case 0: {
                SettingsCallWaitingActivity activity = (SettingsCallWaitingActivity) this.owner;
                ActivitySettingsCallWaitingBinding binding = activity.binding;
                ImageView loadingView = binding != null ? binding.loadingView : null;
                // While the save runs, the loading view is shown and the switch is hidden
                // (INVISIBLE keeps its layout space).
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                RelativeLayout layout = binding != null ? binding.callWaitingSwitch : null;
                if (layout != null) {
                    layout.setVisibility(View.INVISIBLE);
                }
                // Without a binding no request is sent, and the views were not changed either.
                if (binding != null) {
                    MyFoneSwitch callWaitingSwitch = binding.callWaitingSwitch;
                    if (callWaitingSwitch != null) {
                        // The value sent is read from the switch's own state, not from the
                        // isChecked argument.
                        boolean state = callWaitingSwitch.getState();
                        RestClient.getApi().setCallWaiting(state).enqueue(new SettingsCallback(activity));
                    }
                }
                return;
            }
            default: {
                SettingsVoiceMailActivity activity = (SettingsVoiceMailActivity) this.owner;
                ActivitySettingsVoiceMailBinding binding = activity.binding;
                ImageView loadingView = binding != null ? binding.loadingView : null;
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                RelativeLayout layout = binding != null ? binding.voicemailSwitch : null;
                if (layout != null) {
                    layout.setVisibility(View.INVISIBLE);
                }
                // For voicemail, the activity is responsible for both saving and restoring the
                // views.
                activity.saveVoicemailSetting();
                return;
            }
        }
    }
}
