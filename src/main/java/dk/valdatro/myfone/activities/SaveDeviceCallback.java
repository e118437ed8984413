/*
 * Handles the server's reply to the device-save request started from SelectDeviceActivity. A
 * successful reply with a body puts the returned access token into the user information passed in,
 * stores that as the account's user information, connects AMQP and continues through
 * LoginActivity.routeAfterLogin. An error status, an empty body or a failed call shows the
 * select-phone error and brings back the save button in place of the spinner.
 */
package dk.valdatro.myfone.activities;

import android.view.View;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.UserInformation;
import app.network.RestClient;

public class SaveDeviceCallback implements Callback<UserInformation> {

    public final SelectDeviceActivity activity;
    public final UserInformation userInfo;

    public SaveDeviceCallback(SelectDeviceActivity activity, UserInformation userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onResponse(Call<UserInformation> call, Response<UserInformation> response) {
        // The shared RestClient.accessToken is cleared first, in both the response and the failure
        // paths.
        RestClient.accessToken = null;

        UserInformation apiUserInfo = response.body();
        if (response.isSuccessful() && (apiUserInfo != null)) {
            // Only the access token is taken from the server's reply; the rest of the stored
            // information is the object the activity handed in.
            userInfo.setAccessToken(apiUserInfo.getAccessToken());
            App.getAccountInfo().setUserInformation(userInfo);

            App.connectAmqp();

            LoginActivity.routeAfterLogin(activity);
        } else {
            activity.showError(R.string.error_login_select_phone_title, R.string.error_login_select_phone_message);
            activity.findViewById(R.id.save_button).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.spinner).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<UserInformation> call, Throwable t) {
        RestClient.accessToken = null;

        activity.showError(R.string.error_login_select_phone_title, R.string.error_login_select_phone_message);
        activity.findViewById(R.id.save_button).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.spinner).setVisibility(View.GONE);
    }

}
