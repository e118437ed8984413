/*
 * Drives the app's launch under Robolectric. Each test builds SplashActivity, advances the main
 * looper by 1500 ms so its delayed step runs, then reads the next started intent to see where the
 * splash leads. With no stored user it leads to LoginActivity, which the test builds from that
 * same intent to check that the email, password and login views are visible. With a stored
 * UserInformation it leads to PermissionCallActivity. The @Before step runs before each test so
 * the start-up version check never uses an address left by another test.
 */
package dk.valdatro.myfone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.network.RestClient;
import app.response.UserInformation;
import app.sync.PreferencesHelper;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on a fresh install: App.onCreate, the launcher SplashActivity, and after its
 * 1.5 s delay the login screen with the email and password fields and the login button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void noBackend() {
        // The version check at start goes nowhere in this test.
        RestClient.baseUrl = "http://127.0.0.1:9/";
        // RestClient is static and shared across tests, so its address is set again before each
        // test.
        RestClient.reset();
    }

    @Test
    public void freshInstallStartsOnLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 1500 ms covers the splash's 1.5 s delay; with less idle time getNextStartedActivity
        // would still be null.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the splash ended itself after the hand-over, and did not merely start
        // another screen.
        assertTrue(splash.get().isFinishing());

        // Building LoginActivity from the captured intent gives it whatever extras the splash put
        // there, as a real start would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText email = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        View loginButton = login.findViewById(R.id.login_button);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.VISIBLE, loginButton.getVisibility());
    }

    @Test
    public void storedUserGoesOnToFirstMissingPermission() {
        // An empty UserInformation, with no fields set, is enough for the splash to treat a user
        // as stored.
        PreferencesHelper.saveUserInformation(new UserInformation());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        assertEquals(PermissionCallActivity.class.getName(), next.getComponent().getClassName());
    }
}
