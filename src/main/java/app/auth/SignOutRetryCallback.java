/*
 * Completes the sign-out that AuthHelper runs after an invalid_parameter sign-in error. If
 * wasSigningIn was false, it sets signingIn and calls signIn again. If it was true, or if sign-out
 * failed, it clears the flag and reports an error through the login listener.
 */
package app.auth;

import android.app.Activity;

import app.listeners.LoginAdErrorListener;

public final class SignOutRetryCallback implements AuthHelper.SignOutListener
{
    public final boolean wasSigningIn;
    public final AuthHelper.LoginCallback loginCallback;
    public final Activity activity;

    public SignOutRetryCallback(boolean wasSigningIn, AuthHelper.LoginCallback loginCallback,
        Activity activity)
    {
        this.wasSigningIn = wasSigningIn;
        this.loginCallback = loginCallback;
        this.activity = activity;
    }

    @Override
    public void onSignedOut()
    {
        if (wasSigningIn)
        {
            AuthHelper.signingIn = false;
            ((LoginAdErrorListener)loginCallback).onError(new RuntimeException());
        }
        else
        {
            AuthHelper.signingIn = true;
            AuthHelper.signIn(activity, loginCallback);
        }
    }

    @Override
    public void onSignOutFailed(Exception exception)
    {
        AuthHelper.signingIn = false;
        ((LoginAdErrorListener)loginCallback).onError(exception);
    }
}
