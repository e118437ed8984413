package preferences;

import app.sync.PreferencesHelper;

/**
 * Writes single string values into the app's shared preferences (the file PreferencesHelper reads).
 */
public final class PreferenceWriter {

    private PreferenceWriter() {
    }

    public static void putString(String key, String value) {
        PreferencesHelper.getPreferences().edit().putString(key, value).apply();
    }
}
