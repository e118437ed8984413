package app.core;

import android.content.Intent;

import app.network.RestClient;
import app.response.VersionInfo;
import app.sync.PreferencesHelper;

import dk.valdatro.myfone.activities.VersionActivity;
import dk.valdatro.myfone.utils.App;

import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the backend at start whether this app version must or should be updated, and opens the
 * version screen when it does. A soft prompt the user has dismissed (VERSION_ID_SEEN_&lt;id&gt;) is not
 * shown again; a hard one is shown every time.
 */
public final class VersionChecker {

    private VersionChecker() {
    }

    public static void checkForUpdate() {
        RestClient.getApi().getVersionInfo().enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                VersionInfo info = response.body();
                if (response.isSuccessful() && shouldShow(info)) {
                    Intent intent = new Intent(App.instance, VersionActivity.class);
                    intent.putExtra("VERSION_EXTRA", info);
                    App.instance.startActivityFromApp(intent);
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                Logger2.warn("VersionChecker", "Version check failed: " + t.getMessage());
            }
        });
    }

    /**
     * True for a HARD answer, and for a SOFT one whose id has not been marked seen.
     */
    public static boolean shouldShow(VersionInfo info) {
        if (info == null) {
            return false;
        }
        String type = info.getType();
        if (!"SOFT".equals(type) && !"HARD".equals(type)) {
            return false;
        }
        Long id = info.getId();
        return "HARD".equals(type) || id == null || !PreferencesHelper.getPreferences().getBoolean("VERSION_ID_SEEN_" + id, false);
    }
}
