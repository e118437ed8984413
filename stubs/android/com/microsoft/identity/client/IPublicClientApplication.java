/*
 * Stand-in for the Microsoft sign-in library (MSAL), which can't be had here: only the classes and
 * members the app calls. See PublicClientApplication for how sign-in answers.
 */
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

/** A sign-in client application. */
public interface IPublicClientApplication {

    /** Receives the created single-account application, or why it could not be created. */
    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
