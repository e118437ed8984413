/*
 * Seeds saved user information into the shared preferences and reports a failed network call to
 * WidgetFactory's onFailure. It then checks that the saved user entry is gone and that the next
 * started activity is the login screen, opened with FLAG_ACTIVITY_CLEAR_TASK.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.sync.PreferencesHelper;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Logging out from the drawer ends the session whatever the server says about the unregister.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetFactoryTest {

    @Test
    public void aFailedUnregisterStillLogsOutToTheLoginScreen() {
        PreferencesHelper.getPreferences().edit().putString("USER_INFORMATION_KEY", "{}").commit();

        new WidgetFactory().onFailure(null, new IOException("offline"));

        assertFalse(PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY"));
        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
