/*
 * Handles the reply to cancelling an attended transfer from CallTransferAttendedActivity. Both
 * paths first clear the isCancelling flag and the cancel button's spinner. A successful status
 * returns a result with TRANSFER_COMPLETED false and slides the screen out to the right. An error
 * status or a network failure shows the transfer error dialog and keeps the screen open.
 */
package app.listeners;

import android.content.Intent;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallTransferAttendedActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendedTransferCancelCallback implements Callback<Void> {
    public final CallTransferAttendedActivity activity;

    public AttendedTransferCancelCallback(CallTransferAttendedActivity callTransferAttendedActivity) {
        this.activity = callTransferAttendedActivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        CallTransferAttendedActivity callTransferAttendedActivity = this.activity;
        callTransferAttendedActivity.isCancelling = false;
        callTransferAttendedActivity.binding.cancelButton.setLoading(false);
        if (response.isSuccessful()) {
            Intent intent = new Intent();
            intent.putExtra("TRANSFER_COMPLETED", false);
            // 0 is Activity.RESULT_CANCELED, so the caller sees the transfer as not completed even
            // though the cancel request itself succeeded.
            this.activity.setResult(0, intent);
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
            return;
        }
        this.activity.showErrorDialog(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        CallTransferAttendedActivity callTransferAttendedActivity = this.activity;
        callTransferAttendedActivity.isCancelling = false;
        callTransferAttendedActivity.binding.cancelButton.setLoading(false);
        this.activity.showErrorDialog(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message);
    }
}
