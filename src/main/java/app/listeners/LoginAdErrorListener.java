/*
 * Reports a failed AD sign-in on the login screen: it logs the exception, shows the AD error title
 * and message, and ends the loading state.
 */
package app.listeners;

import android.util.Log;

import app.auth.AuthHelper;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.LoginActivity;

public class LoginAdErrorListener implements AuthHelper.LoginCallback {
    public final LoginActivity activity;

    public LoginAdErrorListener(final LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The exception only goes to the log; the user sees the fixed resource texts, not its message.
     */
    public void onError(Exception e) {
        Log.e("LoginActivity", "AD onError", e);

        final LoginActivity t = activity;
        int i = LoginActivity.DEFAULT_INDEX;
        t.showLoginError(t.getString(R.string.error_login_microsoft_ad_title),
                activity.getString(R.string.error_login_microsoft_ad_message));

        t.setLoadingState(false);
    }
}
