/*
 * Checks DataCollectionPreferences' default flag under a plain Application. An instance named
 * fresh, with nothing stored, reports collection as enabled. After false is written into the
 * device-protected preferences file for the name stored, an instance with that name reports it as
 * disabled.
 */
package datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// A plain Application: these library classes need no app start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataCollectionPreferencesTest {
    @Test
    public void storedFlagWinsAndNoSettingMeansEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new DataCollectionPreferences(context, "fresh", event -> { }).dataCollectionDefaultEnabled);

        // Written to device-protected storage under the name stored, the name given to the second
        // instance. commit writes synchronously, so the value is saved before that instance is
        // constructed.
        ContextCompat.createDeviceProtectedStorageContext(context)
                .getSharedPreferences("com.google.firebase.common.prefs:stored", Context.MODE_PRIVATE)
                .edit().putBoolean("firebase_data_collection_default_enabled", false).commit();
        assertFalse(new DataCollectionPreferences(context, "stored", event -> { }).dataCollectionDefaultEnabled);
    }
}
