/*
 * Stand-in for the Microsoft sign-in library (MSAL), which can't be had here: only the classes and
 * members the app calls. See PublicClientApplication for how sign-in answers.
 */
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

/** A sign-in application holding at most one signed-in account. */
public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {

    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    void signOut(SignOutCallback callback);

    /** Receives exactly one outcome of a sign-out. */
    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }
}
