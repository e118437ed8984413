package app.listeners;

import dk.valdatro.myfone.activities.CallActivity;
import ef.Call;
import ef.Callback;
import ef.Response;

/**
 * Handles the reply to a hang-up request.
 */
public class CallEndCallback implements Callback<Void> {

    public final CallActivity activity;

    public CallEndCallback(CallActivity calledactivity) {
        activity = calledactivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Both paths clear the hang-up flag and the button spinner. Only a response finishes the
        // activity; a failure leaves it open.
        activity.hangingUp = false;
        activity.binding.hangupButton.setLoading(false);
        if (!response.a()) {
            int code = response.a.n;
        }
        activity.finish();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.hangingUp = false;
        activity.binding.hangupButton.setLoading(false);
        String message = t.getMessage();
    }
}
