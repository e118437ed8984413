/*
 * One click listener class serves two CallActivity buttons, chosen by the type given at
 * construction: type 0 ends the call through the REST API, and any other value toggles the
 * speaker.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.activities.CallActivity;
import app.network.RestClient;

public final class CallActionClickListener implements View.OnClickListener {
    public final int type;
    public final CallActivity activity;

    public CallActionClickListener(CallActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // Ignores repeated taps while the request is running.
                if (!activity.endingCall) {
                    // Setting the flag before the request is queued means a second tap cannot send
                    // a second terminate request while the first is pending.
                    activity.endingCall = true;
                    activity.binding.endCallButton.setLoading(true);
                    RestClient.getApi().terminateCall().enqueue(new CallEndCallback(activity));
                }
                break;
            default:
                activity.toggleSpeaker();
                break;
        }
    }
}
