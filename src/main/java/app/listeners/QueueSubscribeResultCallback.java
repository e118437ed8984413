package app.listeners;

import android.app.Activity;
import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to the final queue subscribe request.
 */
public class QueueSubscribeResultCallback implements Callback<Void> {

    public final QueueSubscribeDialogActivity activity;

    public QueueSubscribeResultCallback(QueueSubscribeDialogActivity dialogactivity) {
        activity = dialogactivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // The busy flag and spinner are reset on every outcome. Only when response.isSuccessful() is true
        // does the dialog close with RESULT_OK; otherwise it stays open.
        activity.busy = false;
        activity.findViewById(R.id.spinner).setVisibility(View.INVISIBLE);
        if (response.isSuccessful()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        activity.busy = false;
        activity.findViewById(R.id.spinner).setVisibility(View.INVISIBLE);
    }
}
