/*
 * Stores app settings and session data in one private SharedPreferences file named "PREF_KEY",
 * reading through getPreferences and writing either directly through an editor or through
 * PreferenceWriter. User information and drop-down settings are kept as Gson JSON strings.
 * clearSession removes session-bound keys at logout; the client UUID and the push option strings
 * set here are not among the keys it removes.
 */
package app.sync;

import app.ui.support.AppAnalytics;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.ApiResponse;

import com.google.gson.Gson;

import dk.valdatro.myfone.utils.App;

import app.response.UserInformation;
import preferences.PreferenceWriter;

import logging.Logger2;

import java.util.Map;
import java.util.UUID;

public class PreferencesHelper {
    /**
     * All removals go into one editor and are committed by a single apply, so the fixed keys and
     * every key starting with QUEUE_EXPANDED_STATE_PREFIX_ disappear together.
     */
    public static void clearSession() {
        SharedPreferences.Editor editor = getPreferences().edit();

        editor.remove("USER_INFORMATION_KEY")
                .remove("CALL_OVERLAY_KEY")
                .remove("DROP_DOWN_NOTIFICATION_KEY")
                .remove("WIDGETS_KEY")
                .remove("PUSH_ACCEPTANCE_DIALOG_SHOWN")
                .remove("PUSH_ENABLED");

        Map<String, ?> values = getPreferences().getAll();
        for(Map.Entry<String, ?> entry : values.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("QUEUE_EXPANDED_STATE_PREFIX_")) {
                editor.remove(key);
            }
        }

        editor.apply();
    }

    /**
     * Reuses any value stored under CLIENT_UUID; otherwise creates a random UUID and stores it
     * there through PreferenceWriter.
     */
    public static String getClientUuid() {
        String uuid = getPreferences().getString("CLIENT_UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferenceWriter.putString("CLIENT_UUID", uuid);
        }
        return uuid;
    }

    public static SharedPreferences getPreferences() {
        return App.instance.getSharedPreferences("PREF_KEY", Context.MODE_PRIVATE);
    }

    public static boolean isPushEnabled() {
        return getPreferences().getBoolean("PUSH_ENABLED", false);

    }

    public static String getPushQueueName() {
        return getPreferences().getString("PUSH_QUEUE_NAME_ENABLED", null);
    }

    /**
     * Never returns null: missing data gives an empty UserInformation, and JSON that Gson cannot
     * parse is logged, tracked and triggers a forced logout, which also yields an empty object.
     */
    public static UserInformation getUserInformation() {
        UserInformation userInformation = null;
        String json = getPreferences().getString("USER_INFORMATION_KEY", null);
        if (json != null) {
            try {
                userInformation = new Gson().fromJson(json, UserInformation.class);
            } catch (Exception e) {
                Logger2.log("SharedPreferencesHelper", "Unable to parse user information");
                AppAnalytics.track(8);
                App.instance.logout(true);
                userInformation = new UserInformation();
            }

        } else {
            userInformation = new UserInformation();
        }
        return userInformation;
    }

    public static void saveDropDownSettings(ApiResponse apiResponse) {
        PreferenceWriter.putString("DROP_DOWN_NOTIFICATION_KEY", new Gson().toJson(apiResponse));

    }

    public static void setPushEnabled(boolean b) {
        getPreferences().edit().putBoolean("PUSH_ENABLED", b).apply();
    }

    public static void setMissedCallEnabled(String s) {
        PreferenceWriter.putString("PUSH_MISSED_CALL_ENABLED", s);
    }

    public static void setNewVoicemailEnabled(String s) {
        PreferenceWriter.putString("PUSH_NEW_VOICEMAIL_ENABLED", s);
    }

    public static void setPushQueueName(String s) {
        PreferenceWriter.putString("PUSH_QUEUE_NAME_ENABLED", s);
    }

    public static void saveUserInformation(UserInformation userInformation) {
        PreferenceWriter.putString("USER_INFORMATION_KEY", new Gson().toJson(userInformation));
    }
}
