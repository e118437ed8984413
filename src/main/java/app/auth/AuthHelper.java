package app.auth;

import android.app.Activity;

import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.utils.App;

import app.listeners.LoginAdErrorListener;
import app.listeners.LoginAdListener;

import checks.Preconditions;
import concurrency.DefaultTaskExecutors;
import concurrency.ProgressCallback;
import concurrency.TaskExecutors;
import core.GraphClientBase;
import graph.ClientBase;
import app.graph.GraphClient;
import app.graph.GraphClientConfig;
import graph.RequestBuilder;
import graph.UserRequest;
import http.DefaultTransport;
import http.PendingRequest;
import http.RequestJob;
import logging.LogSink;
import model.GraphUser;
import text.KeyBuilder;
import tokens.AccessTokenProvider;
import dynamite.ipc.ActivityUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Signs users in and out through MSAL.
 */
public final class AuthHelper
{
    /**
     * Cleared on every sign-in outcome here. Its value when invalid_parameter arrives is passed to
     * SignOutRetryCallback, which uses it to retry at most once.
     */
    public static boolean signingIn;

    /**
     * signIn and its callbacks cast this to LoginAdErrorListener, so any other implementation
     * fails with ClassCastException.
     */
    public interface LoginCallback
    {
    }

    /**
     * Permissions requested at interactive sign-in. The resulting token is used for the /me
     * profile request.
     */
    public static final String[] SCOPES = {
        "User.Read"
    };

    /**
     * MSAL application cached by AppCreatedListener and reset to null after sign-out. While it is
     * set, signIn and signOut reuse it instead of creating one from R.raw.msal_info.
     */
    public static ISingleAccountPublicClientApplication currentAccount;

    /**
     * Receives the result of asynchronous MSAL application creation, or the cached application
     * directly.
     */
    public interface AppCreationListener
    {
        void onAppCreationFailed(Exception exception);

        void onAppCreated(ISingleAccountPublicClientApplication app);
    }

    /**
     * The error code "no_current_account" is reported as onSignedOut, not as a failure.
     */
    public interface SignOutListener
    {
        void onSignedOut();

        void onSignOutFailed(Exception exception);
    }

    /**
     * Marker type passed to ResponseHandler, which posts profile results and errors to it.
     */
    public interface ResponseSink
    {
    }

    /**
     * Runs interactive sign-in, then requests the user profile from Graph /me on a background
     * pool. Both arguments must be non-null, and loginCallback must be a LoginAdErrorListener.
     */
    public static final void signIn(Activity activity, LoginCallback loginCallback)
    {
        Preconditions.requireParameter(activity, "activity");
        Preconditions.requireParameter(loginCallback, "loginCallback");

        AppCreationListener listener = new AppCreationListener()
        {
            @Override
            public void onAppCreated(ISingleAccountPublicClientApplication application)
            {
                application.signIn(activity, "", SCOPES, new AuthenticationCallback()
                {
                    @Override
                    public void onSuccess(IAuthenticationResult authenticationResult)
                    {
                        Preconditions.requireParameter(authenticationResult, "authenticationResult");
                        // Cleared before the profile request is queued, so the flag covers only
                        // the interactive step.
                        signingIn = false;
                        String accessToken = authenticationResult.getAccessToken();
                        LoginActivity loginActivity = ((LoginAdErrorListener)loginCallback).activity;
                        // Marked busy before the background request starts.
                        loginActivity.setBusy(true);
                        ActivityUtils.prepare(loginActivity);
                        LoginAdListener responseListener = new LoginAdListener(loginActivity);

                        // Build a Graph client that authenticates with the access token
                        AccessTokenProvider tokenProvider = new AccessTokenProvider(accessToken, 8);
                        GraphClient.Builder clientBuilder = new GraphClient.Builder(tokenProvider);
                        GraphClientConfig config = new GraphClientConfig(clientBuilder);
                        ClientBase client = new GraphClient();
                        client.authProvider = tokenProvider;
                        client.executors = config.getExecutors();
                        // The transport is created only when the config has none. The new
                        // transport requires a logger, so a missing logger fails here.
                        if (config.transport == null)
                        {
                            config.transport = new DefaultTransport(config, null);
                            Objects.requireNonNull(config.getLogger());
                        }
                        client.transport = config.transport;
                        client.logger = config.getLogger();
                        client.serializer = config.getSerializer();
                        // Fail on this thread if any client dependency is missing, not later
                        // inside the background job.
                        Objects.requireNonNull(client.authProvider, "AuthenticationProvider");
                        Objects.requireNonNull(client.executors, "Executors");
                        Objects.requireNonNull(client.transport, "HttpProvider");
                        Objects.requireNonNull(client.serializer, "Serializer");

                        // Request the signed-in user's profile
                        StringBuilder builder = new StringBuilder();
                        if (client.endpoint == null)
                        {
                            client.endpoint = "https://graph.microsoft.com/v1.0";
                        }
                        String url = KeyBuilder.appendAll(builder, client.endpoint, "/me");
                        RequestBuilder requestBuilder = new RequestBuilder(url, client, null);
                        // The request receives a read-only view of the builder's options.
                        List options = Collections.unmodifiableList(requestBuilder.options);
                        String requestUrl = requestBuilder.url;
                        GraphClientBase requestClient = requestBuilder.client;
                        PendingRequest request = new UserRequest(requestUrl, requestClient, options);
                        ResponseHandler responseHandler = new ResponseHandler(responseListener);
                        request.httpMethod = 1;
                        DefaultTransport transport = (DefaultTransport)((ClientBase)requestClient).transport;
                        Objects.requireNonNull(transport);
                        // Progress is reported only if the handler also implements
                        // ProgressCallback. Otherwise this is null.
                        ProgressCallback progressCallback = (Object)responseHandler instanceof ProgressCallback
                            ? (ProgressCallback)(Object)responseHandler
                            : null;
                        TaskExecutors executors = transport.executors;
                        RequestJob job = new RequestJob(transport, request, GraphUser.class, null, progressCallback,
                            responseHandler);
                        // Assumes DefaultTaskExecutors. The job runs on its background pool, so
                        // ResponseHandler must post results back to the main thread.
                        DefaultTaskExecutors defaultExecutors = (DefaultTaskExecutors)executors;
                        LogSink logger = defaultExecutors.logger;
                        defaultExecutors.backgroundPool.getActiveCount();
                        Objects.requireNonNull(logger);
                        defaultExecutors.backgroundPool.execute(job);
                    }

                    @Override
                    public void onError(MsalException exception)
                    {
                        Preconditions.requireParameter(exception, "exception");
                        String errorCode = exception.getErrorCode();
                        Preconditions.requireValue(errorCode, "exception.errorCode");

                        // An SDK cancellation ends quietly. invalid_parameter signs out and
                        // retries sign-in. Every other code clears the flag and goes to the error
                        // listener.
                        if (Preconditions.areEqual("auth_cancelled_by_sdk", errorCode))
                        {
                            signingIn = false;
                        }
                        else if (Preconditions.areEqual("invalid_parameter", errorCode))
                        {
                            // Sign out and then try again
                            signOut(new SignOutRetryCallback(signingIn, loginCallback, activity));
                        }
                        else
                        {
                            signingIn = false;
                            ((LoginAdErrorListener)loginCallback).onError(exception);
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                        // A user cancel clears the flag and reports no error.
                        signingIn = false;
                    }
                });
            }

            @Override
            public void onAppCreationFailed(Exception exception)
            {
                // Creation failure goes through the same error path as a sign-in error.
                signingIn = false;
                ((LoginAdErrorListener)loginCallback).onError(exception);
            }
        };

        // Reuse the cached application. Otherwise AppCreatedListener caches the new one before
        // calling the listener.
        if (currentAccount != null)
        {
            listener.onAppCreated(currentAccount);
        }
        else
        {
            PublicClientApplication.createSingleAccountPublicClientApplication(
                App.instance,
                R.raw.msal_info,
                new AppCreatedListener(listener)
            );
        }
    }

    /**
     * Signs out the cached application, or creates one first. The listener receives exactly one
     * outcome.
     */
    public static final void signOut(SignOutListener listener)
    {
        // Used only when no application is cached yet.
        AppCreationListener appCreationListener = new AppCreationListener()
        {
            @Override
            public void onAppCreated(ISingleAccountPublicClientApplication app)
            {
                app.signOut(new ISingleAccountPublicClientApplication.SignOutCallback()
                {
                    @Override
                    public void onSignOut()
                    {
                        // Drop the cache so that the next signIn creates a fresh application.
                        currentAccount = null;
                        listener.onSignedOut();
                    }

                    @Override
                    public void onError(MsalException exception)
                    {
                        Preconditions.requireParameter(exception, "exception");
                        String errorCode = exception.getErrorCode();
                        Preconditions.requireValue(errorCode, "exception.errorCode");

                        // Having no signed-in account counts as a successful sign-out.
                        if (Preconditions.areEqual("no_current_account", errorCode))
                        {
                            currentAccount = null;
                            listener.onSignedOut();
                        }
                        else
                        {
                            listener.onSignOutFailed(exception);
                        }
                    }
                });
            }

            @Override
            public void onAppCreationFailed(Exception exception)
            {
                listener.onSignOutFailed(exception);
            }
        };

        // A cached application is signed out directly, without recreating it.
        if (currentAccount != null)
        {
            currentAccount.signOut(new ISingleAccountPublicClientApplication.SignOutCallback()
            {
                @Override
                public void onSignOut()
                {
                    currentAccount = null;
                    listener.onSignedOut();
                }

                @Override
                public void onError(MsalException exception)
                {
                    Preconditions.requireParameter(exception, "exception");
                    String errorCode = exception.getErrorCode();
                    Preconditions.requireValue(errorCode, "exception.errorCode");

                    if (Preconditions.areEqual("no_current_account", errorCode))
                    {
                        currentAccount = null;
                        listener.onSignedOut();
                    }
                    else
                    {
                        listener.onSignOutFailed(exception);
                    }
                }
            });
        }
        else
        {
            PublicClientApplication.createSingleAccountPublicClientApplication(
                App.instance,
                R.raw.msal_info,
                new AppCreatedListener(appCreationListener)
            );
        }
    }
}
