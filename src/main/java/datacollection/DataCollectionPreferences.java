/*
 * Reads, once at construction, whether data collection is enabled by default. It opens a private
 * SharedPreferences file named from a fixed prefix plus the given file name, using
 * device-protected storage on API 24 and later. It also keeps the publisher it is given and the
 * context that was actually used.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public class DataCollectionPreferences {

    public final Context context;

    public final SharedPreferences sharedPreferences;

    public final Publisher defaultsProvider;

    public boolean dataCollectionDefaultEnabled;

    public DataCollectionPreferences(Context context, String fileName, Publisher defaultsProvider) {
        // Device-protected storage can be read before the user unlocks the device, which makes the
        // value available during direct boot; below API 24 the plain context is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            context = ContextCompat.createDeviceProtectedStorageContext(context);
        }
        this.context = context;
        // Mode 0 is MODE_PRIVATE, and a fileName of "app" gives the file
        // "com.google.firebase.common.prefs:app".
        this.sharedPreferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + fileName, 0);
        this.defaultsProvider = defaultsProvider;
        // The value is computed here only, so the field holds what storage and the manifest
        // contained when the object was built.
        this.dataCollectionDefaultEnabled = readDataCollectionDefaultEnabled();
    }

    // A stored preference wins over the manifest meta-data; both missing means enabled.
    private boolean readDataCollectionDefaultEnabled() {
        if (this.sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            // The fallback true is never returned on this path, because contains was checked just
            // above.
            return this.sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        }
        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager != null) {
                // Flag 128 is PackageManager.GET_META_DATA; without it metaData would be null and
                // the manifest value would go unread.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 128);
                if (applicationInfo != null) {
                    Bundle bundle = applicationInfo.metaData;
                    if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Execution reaches here when the package lookup throws NameNotFoundException or yields no
        // package manager, info, bundle or key.
        return true;
    }
}
