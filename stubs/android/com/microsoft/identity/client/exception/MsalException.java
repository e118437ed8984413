/*
 * Stand-in for the Microsoft sign-in library (MSAL), which can't be had here: only the classes and
 * members the app calls. See PublicClientApplication for how sign-in answers.
 */
package com.microsoft.identity.client.exception;

/** A sign-in failure with the library's error code (e.g. "no_current_account"). */
public class MsalException extends Exception {
    private final String errorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
