package app.ui.support;

import android.os.Handler;
import android.util.Base64;
import android.os.Looper;
import android.view.View;

import deeplink.DeepLinkInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's main-thread handler, shared by the screens that post UI work, and the deep link the
 * splash screen received until the login screen consumes it.
 */
public final class AppExecutors {

    /**
     * Set by SplashActivity from the launch intent, read and cleared by LoginActivity.
     */
    public static DeepLinkInfo pendingDeepLink;

    private static Handler mainHandler;

    private AppExecutors() {
    }

    /**
     * One handler on the main looper, made on first use.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The same handler as getMainHandler(), under the name some callers use.
     */
    public static Handler mainHandler() {
        return getMainHandler();
    }

    /**
     * The AD object id encrypted for the web sign-up page (the unknown-oid flow of the login): AES in
     * GCM mode with a key derived (SHA-256) from the secret shared with that page (the setting
     * "ad.oid.secret", a development secret when unset), written as URL-safe Base64 of the 12-byte
     * nonce followed by the cipher text. The page holds the same secret, so it can trust the oid it
     * receives.
     */
    public static String encryptOid(String oid) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(
                    System.getProperty("ad.oid.secret", "local-development-secret").getBytes(StandardCharsets.UTF_8));
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(oid.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES/GCM not available", e);
        }
    }

    /**
     * Shows the view (VISIBLE) or removes it from the layout (GONE). A null view is ignored.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
