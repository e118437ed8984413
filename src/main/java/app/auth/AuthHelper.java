/*
 * Runs MSAL single-account sign-in and sign-out around two static fields that every caller shares:
 * the cached client and the signingIn flag. Both entry points wrap their work in an
 * AppCreationListener. That listener runs at once on the cached client, or after
 * AppCreatedListener has created and cached a new one from the msal_info raw resource. After a
 * successful sign-in, a Graph client is built from the access token, and a request for the user's
 * profile runs on a background pool. ResponseHandler delivers the result to a LoginAdListener. An
 * invalid_parameter error signs out and hands control to SignOutRetryCallback, which may call
 * signIn again.
 */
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

import kotlin.jvm.internal.Intrinsics;
import concurrency.DefaultTaskExecutors;
import concurrency.ProgressCallback;
import concurrency.TaskExecutors;
import app.client.ServiceClient;
import app.graph.GraphClient;
import app.graph.GraphClientConfig;
import app.graph.GraphRequest;
import app.graph.LazyGraphClient;
import app.graph.RequestConfig;
import app.requests.BaseTypedRequest;
import http.DefaultTransport;
import http.RequestJob;
import com.microsoft.graph.logger.ILogger;
import com.microsoft.graph.models.extensions.User;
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
     * Cleared by every sign-in outcome handled here except invalid_parameter, which leaves it for
     * SignOutRetryCallback to settle. SignOutRetryCallback also sets it true before retrying.
     */
    public static boolean signingIn;

    /**
     * Empty marker type; every use in this code casts it to LoginAdErrorListener, so callers must
     * pass that type or the cast throws ClassCastException.
     */
    public interface LoginCallback
    {
    }

    /**
     * The only scope requested at sign-in; User.Read covers the /me profile request made once
     * sign-in succeeds.
     */
    public static final String[] SCOPES = {
        "User.Read"
    };

    /**
     * Cached MSAL client. AppCreatedListener sets it on creation, and it is reset to null when a
     * sign-out succeeds or reports no_current_account. While it is non-null, signIn and signOut
     * skip client creation.
     */
    public static ISingleAccountPublicClientApplication currentAccount;

    public interface AppCreationListener
    {
        void onAppCreationFailed(Exception exception);

        void onAppCreated(ISingleAccountPublicClientApplication app);
    }

    public interface SignOutListener
    {
        void onSignedOut();

        void onSignOutFailed(Exception exception);
    }

    public interface ResponseSink
    {
    }

    /**
     * Starts an interactive sign-in. This method never sets signingIn itself; it only clears it as
     * outcomes arrive. The whole flow sits in one listener, so the same path runs whether the
     * client is cached or newly created.
     */
    public static final void signIn(Activity activity, LoginCallback loginCallback)
    {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(loginCallback, "loginCallback");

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
                        Intrinsics.checkNotNullParameter(authenticationResult, "authenticationResult");
                        signingIn = false;
                        String accessToken = authenticationResult.getAccessToken();
                        // The cast requires a LoginAdErrorListener; its activity stays in loading
                        // state while the profile request runs in the background.
                        LoginActivity loginActivity = ((LoginAdErrorListener)loginCallback).activity;
                        loginActivity.setLoadingState(true);
                        ActivityUtils.prepare(loginActivity);
                        LoginAdListener responseListener = new LoginAdListener(loginActivity);

                        // Build a Graph client that authenticates with the access token
                        AccessTokenProvider tokenProvider = new AccessTokenProvider(accessToken, 8);
                        GraphClientConfig.Builder clientBuilder = new GraphClientConfig.Builder(tokenProvider);
                        LazyGraphClient config = new LazyGraphClient(clientBuilder);
                        GraphClient client = new GraphClient();
                        client.authProvider = tokenProvider;
                        client.executors = config.getExecutors();
                        // The HTTP provider is created lazily: a DefaultTransport built from the
                        // config is stored back on it, so client.transport is set before the
                        // checks below.
                        if (config.httpProvider == null)
                        {
                            config.httpProvider = new DefaultTransport(config, null);
                            Objects.requireNonNull(config.getSerializerOptions());
                        }
                        client.transport = config.httpProvider;
                        client.logger = config.getSerializerOptions();
                        client.serializer = config.getSerializer();
                        // These checks fail fast with a NullPointerException naming the missing
                        // part before any request is built; the transport is later cast to
                        // DefaultTransport, so it must be one.
                        Objects.requireNonNull(client.authProvider, "AuthenticationProvider");
                        Objects.requireNonNull(client.executors, "Executors");
                        Objects.requireNonNull(client.transport, "HttpProvider");
                        Objects.requireNonNull(client.serializer, "Serializer");

                        // Request the signed-in user's profile
                        StringBuilder builder = new StringBuilder();
                        // The endpoint comes from the graph.endpoint system property when set,
                        // else the v1.0 default. For example, with no property the URL is that
                        // default with /me appended.
                        if (client.endpoint == null)
                        {
                            client.endpoint = System.getProperty("graph.endpoint", "https://graph.microsoft.com/v1.0");
                        }
                        String url = builder.append(client.endpoint).append("/me").toString();
                        RequestConfig requestBuilder = new RequestConfig(url, client, null);
                        // The header list is wrapped unmodifiable, so GraphRequest cannot change
                        // requestBuilder.headers through it.
                        List options = Collections.unmodifiableList(requestBuilder.headers);
                        String requestUrl = requestBuilder.url;
                        ServiceClient requestClient = requestBuilder.client;
                        BaseTypedRequest request = new GraphRequest(requestUrl, requestClient, options);
                        ResponseHandler responseHandler = new ResponseHandler(responseListener);
                        request.httpMethod = 1;
                        DefaultTransport transport = (DefaultTransport)((GraphClient)requestClient).transport;
                        Objects.requireNonNull(transport);
                        ProgressCallback progressCallback = (Object)responseHandler instanceof ProgressCallback
                            ? (ProgressCallback)(Object)responseHandler
                            : null;
                        TaskExecutors executors = transport.executors;
                        // The job deserializes into User.class, which the cast in
                        // ResponseHandler.onResult depends on.
                        RequestJob job = new RequestJob(transport, request, User.class, null, progressCallback,
                            responseHandler);
                        DefaultTaskExecutors defaultExecutors = (DefaultTaskExecutors)executors;
                        ILogger logger = defaultExecutors.logger;
                        defaultExecutors.backgroundPool.getActiveCount();
                        Objects.requireNonNull(logger);
                        // The request is queued on the background pool, so onSuccess returns at
                        // once and the profile arrives later through ResponseHandler's posted
                        // task.
                        defaultExecutors.backgroundPool.execute(job);
                    }

                    @Override
                    public void onError(MsalException exception)
                    {
                        Intrinsics.checkNotNullParameter(exception, "exception");
                        String errorCode = exception.getErrorCode();
                        Intrinsics.checkNotNullExpressionValue(errorCode, "exception.errorCode");

                        // There are three outcomes. An SDK cancel clears the flag silently.
                        // invalid_parameter signs out and leaves signingIn unchanged. Any other
                        // code clears the flag and reports to the login listener.
                        if (Intrinsics.areEqual("auth_cancelled_by_sdk", errorCode))
                        {
                            signingIn = false;
                        }
                        else if (Intrinsics.areEqual("invalid_parameter", errorCode))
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
                        // Cancellation only clears the flag; the login listener is not told.
                        signingIn = false;
                    }
                });
            }

            @Override
            public void onAppCreationFailed(Exception exception)
            {
                // Creation failure ends the attempt and goes to the login listener like any other
                // error.
                signingIn = false;
                ((LoginAdErrorListener)loginCallback).onError(exception);
            }
        };

        // Creating a new client is asynchronous, and AppCreatedListener caches the new client
        // before invoking listener.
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
     * Signs out the cached or newly created client. A no_current_account error counts as success,
     * so currentAccount is cleared and onSignedOut runs; any other error goes to onSignOutFailed.
     */
    public static final void signOut(SignOutListener listener)
    {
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
                        currentAccount = null;
                        listener.onSignedOut();
                    }

                    @Override
                    public void onError(MsalException exception)
                    {
                        Intrinsics.checkNotNullParameter(exception, "exception");
                        String errorCode = exception.getErrorCode();
                        Intrinsics.checkNotNullExpressionValue(errorCode, "exception.errorCode");

                        if (Intrinsics.areEqual("no_current_account", errorCode))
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

        // With a cached client the sign-out callback is written inline; otherwise
        // appCreationListener runs the same logic once the client exists.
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
                    Intrinsics.checkNotNullParameter(exception, "exception");
                    String errorCode = exception.getErrorCode();
                    Intrinsics.checkNotNullExpressionValue(errorCode, "exception.errorCode");

                    if (Intrinsics.areEqual("no_current_account", errorCode))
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
            // AppCreatedListener caches the new client first, so a sign-out that fails with
            // another code leaves currentAccount pointing at it.
            PublicClientApplication.createSingleAccountPublicClientApplication(
                App.instance,
                R.raw.msal_info,
                new AppCreatedListener(appCreationListener)
            );
        }
    }
}
