/*
 * Stand-in for the Microsoft sign-in library (MSAL), which can't be had here: a plain single-account
 * application that lets the app's sign-in flow run. It checks the app's configuration (the raw JSON
 * resource handed in must name a client_id), and an interactive sign-in answers with an access
 * token for the account the stub setting names: the system property "msal.stub.account" (the
 * account's mail address or object id; the stub backend's directory "/me" call takes that token).
 * Without the setting, sign-in ends with the error code "no_account"; "msal.stub.cancel=true" makes
 * it end as a user cancel. As with the library, every answer comes on the main thread.
 */
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.microsoft.identity.client.exception.MsalException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String clientId;
    private String signedInAccount;

    PublicClientApplication(String clientId) {
        this.clientId = clientId;
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        String clientId;
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            clientId = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).getString("client_id");
        } catch (Exception e) {
            MsalException error = new MsalException("invalid_configuration", "Unreadable configuration: " + e.getMessage());
            MAIN.post(() -> listener.onError(error));
            return;
        }
        PublicClientApplication application = new PublicClientApplication(clientId);
        MAIN.post(() -> listener.onCreated(application));
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        if (Boolean.getBoolean("msal.stub.cancel")) {
            MAIN.post(callback::onCancel);
            return;
        }
        String account = System.getProperty("msal.stub.account");
        if (account == null || account.trim().isEmpty()) {
            MsalException error = new MsalException("no_account", "No account to sign in with (set msal.stub.account)");
            MAIN.post(() -> callback.onError(error));
            return;
        }
        signedInAccount = account.trim();
        final String token = signedInAccount;
        MAIN.post(() -> callback.onSuccess(() -> token));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        if (signedInAccount == null) {
            MsalException error = new MsalException("no_current_account", "No account is signed in");
            MAIN.post(() -> callback.onError(error));
            return;
        }
        signedInAccount = null;
        MAIN.post(callback::onSignOut);
    }
}
