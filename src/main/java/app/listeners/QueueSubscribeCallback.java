/*
 * Handles the reply to a queue subscription request from the subscribe dialog. Success sets
 * RESULT_OK and finishes the dialog on the main thread. An error reply or a failure clears busy
 * and hides the spinner.
 */
package app.listeners;

import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import dk.valdatro.myfone.utils.App;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QueueSubscribeCallback implements Callback<Void> {

    public final QueueSubscribeDialogActivity activity;

    public QueueSubscribeCallback(QueueSubscribeDialogActivity dialogactivity) {
        activity = dialogactivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            // When response.isSuccessful() is true, work is posted to the main thread, and busy and the
            // spinner are left as they are here.
            app.ui.support.AppExecutors.getMainHandler().post(() -> { activity.setResult(android.app.Activity.RESULT_OK); activity.finish(); });
            return;
        }
        // Clearing busy lets QueueCheckedListener accept checkbox changes again.
        activity.busy = false;
        activity.findViewById(R.id.spinner).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.busy = false;
        activity.findViewById(R.id.spinner).setVisibility(View.INVISIBLE);
    }
}
