package app.listeners;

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

/**
 * Toggle listener for settings screens. Index 0 is call waiting and any other index is voicemail.
 * The isChecked argument is ignored, and call waiting reads its state from the switch itself.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object owner;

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
                // While the save runs, the loading view is shown (0 is VISIBLE) and the switch is
                // hidden (4 is INVISIBLE, which keeps its layout space).
                if (loadingView != null) {
                    loadingView.setVisibility(0);
                }
                ActivitySettingsCallWaitingBinding binding2 = activity.binding;
                RelativeLayout layout = binding2 != null ? binding2.callWaitingSwitch : null;
                if (layout != null) {
                    layout.setVisibility(4);
                }
                ActivitySettingsCallWaitingBinding binding3 = activity.binding;
                if (binding3 != null) {
                    MyFoneSwitch callWaitingSwitch = binding3.callWaitingSwitch;
                    if (callWaitingSwitch != null) {
                        boolean state = callWaitingSwitch.getState();
                        // SettingsCallback hides the loading view and shows the switch again when
                        // the reply arrives.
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
                    loadingView.setVisibility(0);
                }
                ActivitySettingsVoiceMailBinding binding2 = activity.binding;
                RelativeLayout layout = binding2 != null ? binding2.voicemailSwitch : null;
                if (layout != null) {
                    layout.setVisibility(4);
                }
                // The voicemail case hands the save to saveVoicemailSetting after the same loading
                // state is shown.
                activity.saveVoicemailSetting();
                return;
            }
        }
    }
}
