/*
 * Handles the server's reply to adding or transferring a contact on a call. Both outcomes first
 * clear the activity's loading flag and stop the add button's spinner. Success closes the screen
 * with RESULT_OK and the given text. An unsuccessful status or a failure shows the add-to-call
 * error and leaves the screen open.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.views.RoundButtonLoadView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferResultCallback implements Callback<Void> {
    public final CallAddOrTransferContactActivity activity;
    public final String resultText;

    public TransferResultCallback(final CallAddOrTransferContactActivity activity, final String resultText) {
        this.activity = activity;
        this.resultText = resultText;
    }

    @Override
    public void onResponse(final Call<Void> call, final Response<Void> response) {
        activity.loading = false;
        ((RoundButtonLoadView) activity.binding.addButton).setLoading(false);
        if (response.isSuccessful()) {
            final Intent intent = new Intent();
            // The result text travels under the RESULT_TEXT key, which the receiving screen must
            // use to read it.
            intent.putExtra("RESULT_TEXT", resultText);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            // The transition is set right after finish, so the screen leaves by sliding out to the
            // right.
            activity.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
        } else {
            activity.showErrorResources(R.string.error_contacts_add_to_call_title,
                    R.string.error_contacts_add_to_call_message);
        }
    }

    @Override
    public void onFailure(final Call<Void> call, final Throwable t) {
        activity.loading = false;
        ((RoundButtonLoadView) activity.binding.addButton).setLoading(false);
        activity.showErrorResources(R.string.error_contacts_add_to_call_title,
                R.string.error_contacts_add_to_call_message);
    }
}
