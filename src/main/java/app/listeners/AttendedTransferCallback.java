/*
 * Handles the server reply to an attended-transfer connect request made from
 * CallTransferAttendedActivity. Both outcomes first clear the activity's connecting flag and the
 * connect button's spinner. On a successful HTTP status it saves a success banner through
 * PreferencesHelper, returns RESULT_OK with TRANSFER_COMPLETED set to true, and closes the screen.
 * A non-2xx status or a network failure shows the transfer error dialog and leaves the screen
 * open.
 */
package app.listeners;

import android.content.Intent;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallTransferAttendedActivity;
import app.sync.PreferencesHelper;
import app.model.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendedTransferCallback implements Callback<Void> {
    public final CallTransferAttendedActivity activity;

    public AttendedTransferCallback(CallTransferAttendedActivity callTransferAttendedActivity) {
        this.activity = callTransferAttendedActivity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        CallTransferAttendedActivity callTransferAttendedActivity = this.activity;
        // The flag and spinner are reset before the status is checked, so the connect button works
        // again after every outcome.
        callTransferAttendedActivity.connecting = false;
        callTransferAttendedActivity.binding.connectButton.setLoading(false);
        if (!response.isSuccessful()) {
            this.activity.showErrorDialog(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message);
            return;
        }
        String string = this.activity.getString(R.string.call_transfer_attended_notification_success_title);
        // The %1 placeholder takes whatever the target field shows; for example, a target text of
        // 201 turns "Transferred to %1" into "Transferred to 201".
        String message = this.activity.getString(R.string.call_transfer_notification_success_message)
                .replace("%1", this.activity.binding.targetText.getText().toString());
        PreferencesHelper.saveDropDownSettings(new ApiResponse(true, string, message));
        Intent intent = new Intent();
        intent.putExtra("TRANSFER_COMPLETED", true);
        // -1 is Activity.RESULT_OK, so the launching activity receives this intent as a successful
        // result.
        this.activity.setResult(-1, intent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.anim_slide_in_from_top, R.anim.anim_slide_out_to_bottom);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        CallTransferAttendedActivity callTransferAttendedActivity = this.activity;
        callTransferAttendedActivity.connecting = false;
        callTransferAttendedActivity.binding.connectButton.setLoading(false);
        this.activity.showErrorDialog(R.string.error_contacts_transfer_title, R.string.error_contacts_transfer_message);
    }
}
