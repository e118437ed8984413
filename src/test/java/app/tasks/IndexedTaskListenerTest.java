package app.tasks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sync.PreferencesHelper;
import dk.valdatro.myfone.activities.SettingsNotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The master push switch: without a push token nothing is registered, so switching push on falls
 * back to off, while a failed switch-off leaves push on.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexedTaskListenerTest {

    @Test
    public void withoutATokenPushStaysAsItWasBeforeTheClick() {
        SettingsNotificationsActivity activity =
                Robolectric.buildActivity(SettingsNotificationsActivity.class).setup().get();

        // switching on: the click already stored push as on before asking for the token
        PreferencesHelper.setPushEnabled(true);
        new IndexedTaskListener(activity, 6).onFailure(new Exception("no token"));
        assertFalse(PreferencesHelper.isPushEnabled());
        assertFalse(activity.binding.switchOne.getState());

        // switching off: push is still on when the token cannot be had
        PreferencesHelper.setPushEnabled(true);
        new IndexedTaskListener(activity, 7).onFailure(new Exception("no token"));
        assertTrue(PreferencesHelper.isPushEnabled());
        assertTrue(activity.binding.switchOne.getState());
    }
}
