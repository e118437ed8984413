/*
 * Click listener for two CallActivity toggles chosen by the type field: type 0 toggles mute and
 * any other value toggles the speaker, so an unexpected type falls through to the speaker.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.CallActivity;

public final class CallClickListener implements View.OnClickListener {
    public final int type;
    public final CallActivity activity;

    public CallClickListener(CallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.toggleMute();
                break;
            default:
                activity.toggleSpeaker();
                break;
        }
    }
}
