/*
 * Handles the reply to a request sent from CallNumpadActivity: only a successful status returns a
 * result and closes the numpad, while an error status or a network failure leaves the numpad open.
 */
package app.listeners;

import dk.valdatro.myfone.activities.CallNumpadActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallNumpadResultCallback implements Callback<Void> {
    public final CallNumpadActivity activity;

    public CallNumpadResultCallback(CallNumpadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            // -1 is Activity.RESULT_OK, delivered to the screen that started the numpad with
            // request code 1.
            this.activity.setResult(-1);
            this.activity.finish();
        } else {
            int code = response.raw().code();
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        t.getMessage();
    }
}
