/*
 * Receives the reply to an end-call request for a CallActivity. On any server reply it clears the
 * endingCall flag, stops the button's loading state and finishes the activity. A network failure
 * only resets the flag and the button, so the call screen stays open.
 */
package app.listeners;

import dk.valdatro.myfone.activities.CallActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallEndCallback implements Callback<Void> {

    public final CallActivity activity;

    public CallEndCallback(CallActivity calledactivity) {
        activity = calledactivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        activity.endingCall = false;
        activity.binding.endCallButton.setLoading(false);
        if (!response.isSuccessful()) {
            int code = response.code();
        }
        activity.finish();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.endingCall = false;
        activity.binding.endCallButton.setLoading(false);
        String message = t.getMessage();
    }
}
