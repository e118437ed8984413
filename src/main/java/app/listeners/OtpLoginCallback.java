/*
 * Handles the reply to the one-time password login. A successful reply with a body is packed into
 * a result intent under OTP_RESPONSE_OBJECT and marked RESULT_OK, and the screen moves to state 3.
 * Any unsuccessful, empty or failed call returns to state 1 with the generic error.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.OneTimePasswordActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.response.UserInformation;

public final class OtpLoginCallback implements Callback<UserInformation> {

    public final OneTimePasswordActivity owner;

    public OtpLoginCallback(OneTimePasswordActivity activity) {
        owner = activity;
    }

    @Override
    public void onResponse(Call<UserInformation> call, Response<UserInformation> response) {
        UserInformation body = response.body();
        if (response.isSuccessful() && body != null) {
            Intent data = new Intent();

            data.putExtra("OTP_RESPONSE_OBJECT", body);

            // Activity finished ok, return the data
            owner.setResult(Activity.RESULT_OK, data);
            // setResult only stores the result; the activity is not finished here.
            owner.setState(3);
        } else {
            owner.setState(1);
            owner.showError(R.string.otp_error_title, R.string.otp_generic_error_message);
        }
    }

    @Override
    public void onFailure(Call<UserInformation> call, Throwable t) {
        Log.e("OneTimePasswordActivity", "API Login onFailure", t);
        owner.setState(1);
        owner.showError(R.string.otp_error_title, R.string.otp_generic_error_message);
    }
}
