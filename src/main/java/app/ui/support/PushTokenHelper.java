package app.ui.support;

import android.content.Context;

import app.sync.PreferencesHelper;

import dk.valdatro.myfone.utils.push.PushTokenJobIntentService;

/**
 * Handles a new push token from the messaging service: while push is switched on in the app and a
 * user is signed in, the token is sent to the backend (in the background), so pushes reach this
 * device under its new token.
 */
public final class PushTokenHelper {

    private PushTokenHelper() {
    }

    public static void handleNewToken(Context context, String token) {
        if (token == null || !PreferencesHelper.isPushEnabled()
                || !PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY")) {
            return;
        }
        PushTokenJobIntentService.enqueue(context, PushTokenJobIntentService.PushTokenAction.PUT, token);
    }
}
