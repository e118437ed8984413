/*
 * Handles the server's answer after a phone number is chosen during login. On a successful reply
 * with a body, the chosen number is copied onto the account passed in and that account becomes the
 * app's stored user information. The AMQP connection is then opened and the login screen moves on.
 * Otherwise the select-phone error is shown.
 */
package app.listeners;

import app.response.UserInformation;
import app.network.RestClient;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.utils.App;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneSelectCallback implements Callback<UserInformation> {
    public final LoginActivity activity;
    public final UserInformation account;

    public PhoneSelectCallback(final LoginActivity activity, final UserInformation account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResponse(final Call<UserInformation> call, final Response<UserInformation> response) {
        // The access token held by RestClient is cleared first on every response, successful or
        // not, and again on failure below.
        RestClient.accessToken = null;

        UserInformation body = response.body();
        if (response.isSuccessful() && body != null) {
            // Only the phone number is taken from the reply; the rest of the stored account is the
            // object given at construction.
            this.account.setPhoneNumber(body.getPhoneNumber());
            App.getAccountInfo().setUserInformation(this.account);
            App.connectAmqp();
            LoginActivity.routeAfterLogin(activity);
        } else {
            LoginActivity.showLoginErrorFor(activity, this.activity.getString(R.string.error_login_select_phone_title),
                    activity.getString(R.string.error_login_select_phone_message));
        }
    }

    @Override
    public void onFailure(final Call<UserInformation> call, final Throwable t) {
        RestClient.accessToken = null;
        LoginActivity.showLoginErrorFor(activity, activity.getString(R.string.error_login_select_phone_title),
                activity.getString(R.string.error_login_select_phone_message));
    }
}
