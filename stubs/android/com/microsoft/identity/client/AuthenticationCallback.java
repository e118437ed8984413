/*
 * Stand-in for the Microsoft sign-in library (MSAL), which can't be had here: only the classes and
 * members the app calls. See PublicClientApplication for how sign-in answers.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/** Receives exactly one outcome of an interactive sign-in. */
public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
