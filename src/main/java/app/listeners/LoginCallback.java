/*
 * Handles the server's answer to a username login on the login screen. A successful reply with a
 * body either goes to a one-time password step or completes the login. A 401 shows the
 * invalid-credentials message. Any other reply, or a transport failure, shows the general login
 * error.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import app.response.UserInformation;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.activities.OneTimePasswordActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

public class LoginCallback implements Callback<UserInformation> {
    public final LoginActivity activity;
    public final String userName;

    public LoginCallback(final LoginActivity activity, final String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    @Override
    public void onResponse(final Call<UserInformation> call, final Response<UserInformation> response) {
        final LoginActivity t = activity;
        final String str = userName;
        int i = LoginActivity.DEFAULT_INDEX;
        Objects.requireNonNull(t);
        UserInformation userInformation = response.body();
        // A successful status with no body still falls through; for example, a 204 reply is not
        // 401, so it gets the general error.
        if (response.isSuccessful() && userInformation != null) {
            // The one-time password screen gets the login reply and the username as extras; its
            // result returns to the login screen's onActivityResult under request code 1728.
            if (userInformation.requiresOtp()) {
                Intrinsics.checkNotNullParameter(str, "userName");
                Intent intent = new Intent(t, OneTimePasswordActivity.class);
                intent.putExtra("POST_LOGIN_RESPONSE_EXTRA", userInformation);
                intent.putExtra("USER_NAME_EXTRA", str);
                t.startActivityForResult(intent, 1728);
            } else {
                t.onLoginSuccess(userInformation);
            }
        } else if (response.raw().code() == 401) {
            t.showErrorResources(R.string.error_login_invalid_title, R.string.error_login_invalid_message);
            t.setLoadingState(false);
        } else {
            t.showLoginError(t.getString(R.string.error_login_general_title),
                    t.getString(R.string.error_login_general_message));
        }
    }

    @Override
    public void onFailure(final Call<UserInformation> call, final Throwable t) {
        // The throwable is only logged; the user sees the same general message used for an
        // unexpected status code.
        Log.e("LoginActivity", "API Normal Login onFailure", t);
        LoginActivity.showLoginErrorFor(activity, activity.getString(R.string.error_login_general_title),
                activity.getString(R.string.error_login_general_message));
    }
}
