package dk.valdatro.myfone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.network.RestClient;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The password login against the stand-in backend, through the login screen: a wrong password
 * shows the error and brings the form back; a right one goes on by the account's devices and
 * one-time password setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(0, StubBackend.defaultDataFile());
        RestClient.baseUrl = backend.baseUrl();
        RestClient.reset();
    }

    @After
    public void stopBackend() {
        backend.stop();
        RestClient.baseUrl = null;
        RestClient.reset();
    }

    private static <T> T await(Supplier<T> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000L;
        T value = result.get();
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
            value = result.get();
        }
        return value;
    }

    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        return login;
    }

    private static Intent nextScreen(LoginActivity login) throws InterruptedException {
        ShadowActivity shadow = shadowOf(login);
        return await(() -> {
            Intent next = shadow.peekNextStartedActivity();
            return next != null ? next : shadow.peekNextStartedActivityForResult() != null
                    ? shadow.peekNextStartedActivityForResult().intent : null;
        });
    }

    @Test
    public void wrongPasswordShowsErrorAndForm() throws Exception {
        LoginActivity login = logIn("anna@nordlys.example", "wrong");
        Dialog error = await(ShadowDialog::getLatestDialog);
        assertNotNull("no error shown", error);
        assertTrue(error.isShowing());
        assertEquals(View.VISIBLE, login.loginButton.getVisibility());
        assertFalse(PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY"));
    }

    @Test
    public void oneDeviceStoresUserAndOpensPermissions() throws Exception {
        LoginActivity login = logIn("anna@nordlys.example", "anna-pass");
        Intent next = nextScreen(login);
        assertNotNull(next);
        assertEquals(PermissionCallActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY"));
    }

    @Test
    public void severalDevicesOpenDeviceChoice() throws Exception {
        LoginActivity login = logIn("bo@nordlys.example", "bo-pass");
        Intent next = nextScreen(login);
        assertNotNull(next);
        assertEquals(SelectDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("POST_LOGIN_RESPONSE"));
    }

    @Test
    public void oneTimePasswordAccountOpensPasswordStep() throws Exception {
        LoginActivity login = logIn("clara@nordlys.example", "clara-pass");
        ShadowActivity.IntentForResult next = await(() -> shadowOf(login).peekNextStartedActivityForResult());
        assertNotNull(next);
        assertEquals(1728, next.requestCode);
        assertEquals(OneTimePasswordActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("clara@nordlys.example", next.intent.getStringExtra("USER_NAME_EXTRA"));
    }
}
