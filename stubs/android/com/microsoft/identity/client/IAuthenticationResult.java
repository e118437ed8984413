/*
 * Stand-in for the Microsoft sign-in library (MSAL), which can't be had here: only the classes and
 * members the app calls. See PublicClientApplication for how sign-in answers.
 */
package com.microsoft.identity.client;

/** The outcome of a sign-in: the access token for the signed-in account. */
public interface IAuthenticationResult {
    String getAccessToken();
}
