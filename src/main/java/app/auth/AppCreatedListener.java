/*
 * Adapts MSAL's single-account creation callback to AuthHelper.AppCreationListener: on success it
 * caches the client in AuthHelper.currentAccount and then forwards it, and on error it passes the
 * exception on unchanged.
 */
package app.auth;

import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.jvm.internal.Intrinsics;

public final class AppCreatedListener
    implements IPublicClientApplication.ISingleAccountApplicationCreatedListener
{
    public final AuthHelper.AppCreationListener listener;

    public AppCreatedListener(AuthHelper.AppCreationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCreated(ISingleAccountPublicClientApplication application)
    {
        Intrinsics.checkNotNullParameter(application, "application");
        // The client is cached before forwarding, so the listener and any later signIn or signOut
        // call already see currentAccount set.
        AuthHelper.currentAccount = application;
        listener.onAppCreated(application);
    }

    @Override
    public void onError(MsalException exception)
    {
        Intrinsics.checkNotNullParameter(exception, "exception");

        listener.onAppCreationFailed(exception);
    }
}
