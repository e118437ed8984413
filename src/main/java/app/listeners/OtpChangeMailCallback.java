/*
 * Finishes the e-mail change started from the one-time password screen. It clears the temporary
 * access token set before the request and turns loading off. On success it goes on to request a
 * one-time password, while each error code maps to its own message.
 */
package app.listeners;

import android.util.Log;

import app.network.RestClient;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.OneTimePasswordActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a change-mail request. Every outcome except response.isSuccessful() sends the screen
 * back to state 1 with an error.
 */
public final class OtpChangeMailCallback implements Callback<Void> {

    public final OneTimePasswordActivity owner;

    public OtpChangeMailCallback(OneTimePasswordActivity activity) {
        owner = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // The shared token is cleared on every reply and on failure, which keeps it limited to
        // this one request.
        RestClient.accessToken = null;
        owner.setLoading(false);
        if (response.isSuccessful()) {
            owner.requestOneTimePassword();
            return;
        }
        int code = response.code();
        // Code 400 shows the invalid-address message and 409 the already-in-use message. Any other
        // code, such as 500, shows the generic one.
        if (code == 400) {
            owner.setState(1);
            owner.showError(R.string.otp_error_title, R.string.otp_email_invalid_error_message);
        } else if (code == 409) {
            owner.setState(1);
            owner.showError(R.string.otp_error_title, R.string.otp_email_already_in_use_error_message);
        } else {
            owner.setState(1);
            owner.showError(R.string.otp_error_title, R.string.otp_generic_error_message);
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        RestClient.accessToken = null;
        Log.e("OneTimePasswordActivity", "API ChangeMail onFailure", t);
        owner.setState(1);
        owner.showError(R.string.otp_error_title, R.string.otp_generic_error_message);
        owner.setLoading(false);
    }
}
