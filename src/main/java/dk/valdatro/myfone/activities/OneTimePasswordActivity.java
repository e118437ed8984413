package dk.valdatro.myfone.activities;

import android.os.Bundle;
import android.view.View;

import app.listeners.MultiClickListener;
import app.listeners.OtpLoginCallback;
import app.listeners.ViewClickListener;
import app.network.RestClient;
import app.request.LoginRequest;
import app.response.UserInformation;
import app.sync.PreferencesHelper;

import base.BaseActivity;

import dk.valdatro.myfone.R;

import dynamite.ipc.ActivityUtils;

import ui.binding.OtpFields;

/**
 * The one-time password step of a password login that asks for one (request 1728 from the login
 * screen, with the login answer POST_LOGIN_RESPONSE_EXTRA and the user name USER_NAME_EXTRA).
 * State 1: the address the password is mailed to, which the user may change (editMail); state 2:
 * the password entry, logged in with the user name and the one-time password; state 3: done, the
 * signed-in user is the result (OTP_RESPONSE_OBJECT) and the close button returns to login.
 */
public class OneTimePasswordActivity extends BaseActivity {

    public OtpFields binding;
    public String userName;
    public UserInformation loginResponse;
    public int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_password);
        binding = OtpFields.bind(findViewById(android.R.id.content));

        userName = getIntent().getStringExtra("USER_NAME_EXTRA");
        loginResponse = (UserInformation) getIntent().getSerializableExtra("POST_LOGIN_RESPONSE_EXTRA");
        binding.currentEmail.setText(userName);

        binding.continueButton.setOnClickListener(new MultiClickListener(this, 3));
        binding.doneButton.setOnClickListener(new ViewClickListener(this, 6));
        binding.cancelButton.setOnClickListener(v -> finish());
        binding.loginButton.setOnClickListener(v -> loginWithOneTimePassword());

        setState(1);
    }

    /**
     * Shows the step of the given state (1 address, 2 password entry, 3 done); an answer that
     * changes the state also ends the loading.
     */
    public final void setState(int state) {
        this.state = state;
        setLoading(false);
        binding.emailStep.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        binding.codeStep.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        binding.doneStep.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        binding.cancelButton.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
    }

    public final void setLoading(boolean loading) {
        binding.spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.continueButton.setEnabled(!loading);
        binding.loginButton.setEnabled(!loading);
    }

    /**
     * The password goes to the shown address: the screen moves on to the password entry.
     */
    public final void requestOneTimePassword() {
        setLoading(false);
        setState(2);
        binding.codeInput.requestFocus();
    }

    /**
     * Logs in with the user name and the typed one-time password; OtpLoginCallback takes the
     * answer (state 3 with the result, or back to state 1 with an error).
     */
    public final void loginWithOneTimePassword() {
        String code = binding.codeInput.getText() != null ? binding.codeInput.getText().toString().trim() : "";
        if (code.isEmpty()) {
            showError(R.string.otp_error_title, R.string.otp_generic_error_message);
            return;
        }
        ActivityUtils.hideKeyboard(this);
        setLoading(true);
        RestClient.getApi().login(new LoginRequest(userName, code, PreferencesHelper.getClientUuid()))
                .enqueue(new OtpLoginCallback(this));
    }
}
