/*
 * Keeps a reference to the login screen for the authentication helper's response sink and adds no
 * behaviour of its own.
 */
package app.listeners;

import app.auth.AuthHelper;
import dk.valdatro.myfone.activities.LoginActivity;

public class LoginAdListener implements AuthHelper.ResponseSink {
    public final LoginActivity activity;

    public LoginAdListener(final LoginActivity activity) {
        this.activity = activity;
    }
}
