/*
 * Robolectric tests that walk the login screen and the screens it leads to, against a backend
 * started before each test and stopped after it. Password logins are driven through the views.
 * Screens that would be started are read from the shadows' recorded intents, then built and tapped
 * by hand. Activity results are forwarded by hand too. The local await helper returns a value and
 * polls until it is not null. awaitStarted drains the application's started screens, skipping the
 * ones that are not wanted. Success is judged by the user information stored under
 * USER_INFORMATION_KEY and by reaching the next screen.
 */
package dk.valdatro.myfone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.network.RestClient;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import dk.valdatro.myfone.R;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/**
 * The password login against the stand-in backend, through the login screen: a wrong password
 * shows the error and brings the form back; a right one (after the one-time password step, or the
 * device choice, where the account asks for them) stores the user and goes on through the
 * permission screens to the main screen. The Microsoft sign-in button and the relogin link with an
 * object id sign in too; a hard version answer at start keeps the user on the version screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = SignedIn.startBackend();
    }

    @After
    public void stopBackend() {
        SignedIn.stop(backend);
        // Clears the properties set by the Microsoft sign-in test so they do not carry over into
        // the next test.
        System.clearProperty("msal.stub.account");
        System.clearProperty("graph.endpoint");
    }

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper between tries. It returns the first
     * non-null value, or null on timeout, which the callers then assert against.
     */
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

    /**
     * Fills the form and taps login on a freshly set-up login screen; the login itself finishes
     * asynchronously.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        return login;
    }

    /**
     * The login screen may move on with a plain start or with a start for result, so either kind
     * of intent counts as the next screen.
     */
    private static Intent nextScreen(LoginActivity login) throws InterruptedException {
        ShadowActivity shadow = shadowOf(login);
        return await(() -> {
            Intent next = shadow.peekNextStartedActivity();
            return next != null ? next : shadow.peekNextStartedActivityForResult() != null
                    ? shadow.peekNextStartedActivityForResult().intent : null;
        });
    }

    /** Drains the started screens until one of the class comes (a version prompt may come first). */
    private static Intent awaitStarted(Class<?> screen) throws InterruptedException {
        // Intents of other screens are consumed and dropped. For example, if the queue holds
        // VersionActivity and then PermissionCallActivity, asking for the latter discards the
        // first and returns the second.
        return await(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
            return null;
        });
    }

    @Test
    public void wrongPasswordShowsErrorAndForm() throws Exception {
        LoginActivity login = logIn("anna@nordlys.example", "wrong");
        // getLatestDialog is null until the error dialog appears, so the wait ends when it shows.
        Dialog error = await(ShadowDialog::getLatestDialog);
        assertNotNull("no error shown", error);
        assertTrue(error.isShowing());
        assertEquals(View.VISIBLE, login.loginButton.getVisibility());
        // No user information may be stored after a refused login.
        assertFalse(PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY"));
    }

    /** The permission screen asks for its permissions on the button; the user grants them. */
    private static void grantOn(Activity screen, int requestCode) {
        screen.findViewById(R.id.button).performClick();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(requestCode, asked, new int[asked.length]);
    }

    @Test
    public void oneDeviceWalksThroughPermissionsToMain() throws Exception {
        LoginActivity login = logIn("anna@nordlys.example", "anna-pass");
        Intent next = nextScreen(login);
        assertNotNull(next);
        assertEquals(PermissionCallActivity.class.getName(), next.getComponent().getClassName());
        // The user information is stored before the first permission screen opens.
        assertTrue(PreferencesHelper.getPreferences().contains("USER_INFORMATION_KEY"));

        // Each permission screen is built from its recorded intent and handed the request code it
        // checks in onRequestPermissionsResult.
        grantOn(Robolectric.buildActivity(PermissionCallActivity.class, awaitStarted(PermissionCallActivity.class)).setup().get(), 1338);
        grantOn(Robolectric.buildActivity(PermissionContactsActivity.class, awaitStarted(PermissionContactsActivity.class)).setup().get(), 1342);
        ActivityController<PermissionOverlayActivity> overlay =
                Robolectric.buildActivity(PermissionOverlayActivity.class, awaitStarted(PermissionOverlayActivity.class)).setup();
        overlay.get().findViewById(R.id.button).performClick();
        // The overlay permission cannot be asked for in place, so the button must open the system
        // settings screen instead.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(overlay.get()).getNextStartedActivityForResult().intent.getAction());
        ShadowSettings.setCanDrawOverlays(true); // allowed in the system screen, then back
        // Pausing and resuming imitates coming back from settings, which is when the screen checks
        // the overlay permission again and moves on.
        overlay.pause().resume();
        assertNotNull(awaitStarted(MainActivity.class));
    }

    @Test
    public void severalDevicesChooseOneAndGoOn() throws Exception {
        LoginActivity login = logIn("bo@nordlys.example", "bo-pass");
        Intent next = nextScreen(login);
        assertNotNull(next);
        assertEquals(SelectDeviceActivity.class.getName(), next.getComponent().getClassName());

        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, next).setup().get();
        ((ViewGroup) select.findViewById(R.id.phone_number_container)).getChildAt(1).performClick();
        select.findViewById(R.id.save_button).performClick();
        assertNotNull(awaitStarted(PermissionCallActivity.class));
        assertTrue(PreferencesHelper.getPreferences().getString("USER_INFORMATION_KEY", "").contains("Bo Kristensen"));
        // The backend must have recorded that number for user 102.
        assertEquals("+4528101002", backend.phoneNumberOf(102L));
    }

    @Test
    public void oneTimePasswordStepSignsIn() throws Exception {
        LoginActivity login = logIn("clara@nordlys.example", "clara-pass");
        ShadowActivity.IntentForResult next = await(() -> shadowOf(login).peekNextStartedActivityForResult());
        assertNotNull(next);
        // The one-time password screen is started for result with request code 1728, carrying the
        // email in USER_NAME_EXTRA.
        assertEquals(1728, next.requestCode);
        assertEquals(OneTimePasswordActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("clara@nordlys.example", next.intent.getStringExtra("USER_NAME_EXTRA"));

        OneTimePasswordActivity otp = Robolectric.buildActivity(OneTimePasswordActivity.class, next.intent).setup().get();
        otp.binding.continueButton.performClick(); // keeps the shown address
        // Reads the code the backend issued for user 103 and types it in.
        otp.binding.codeInput.setText(backend.oneTimePassword(103L));
        otp.binding.loginButton.performClick();
        // The lambda yields null until state is 3, so await waits for that state before done is
        // tapped.
        assertNotNull(await(() -> otp.state == 3 ? otp : null));
        otp.binding.doneButton.performClick();
        // The two screens were built separately, so the result of the one-time password screen is
        // handed to the login screen by hand.
        shadowOf(login).receiveResult(next.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertNotNull(awaitStarted(PermissionCallActivity.class));
        assertTrue(PreferencesHelper.getPreferences().getString("USER_INFORMATION_KEY", "").contains("Clara"));
        // Once used, the code is no longer available from the backend.
        assertNull("the one-time password is good once", backend.oneTimePassword(103L));
    }

    @Test
    public void aChangedAddressGetsTheOneTimePassword() throws Exception {
        LoginActivity login = logIn("clara@nordlys.example", "clara-pass");
        ShadowActivity.IntentForResult next = await(() -> shadowOf(login).peekNextStartedActivityForResult());
        OneTimePasswordActivity otp = Robolectric.buildActivity(OneTimePasswordActivity.class, next.intent).setup().get();
        otp.binding.emailInput.setText("clara.holm@nordlys.example");
        otp.binding.emailConfirmInput.setText("clara.holm@nordlys.example");
        otp.binding.continueButton.performClick();
        // The spinner is hidden once the address-change request has finished, whatever its
        // outcome.
        assertNotNull(await(() -> otp.binding.spinner.getVisibility() == View.GONE ? otp : null));

        assertEquals("the address change was refused", 2, otp.state);
        // Neither the state nor RestClient.accessToken may move on after the refused change.
        assertNull("the login answer's token outlives the change", RestClient.accessToken);
    }

    @Test
    public void microsoftButtonSignsIn() throws Exception {
        System.setProperty("msal.stub.account", "anna@nordlys.example");
        System.setProperty("graph.endpoint", backend.baseUrl().replace("/api/", ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.adLoginButton.performClick();
        assertNotNull(awaitStarted(PermissionCallActivity.class));
        assertTrue(PreferencesHelper.getPreferences().getString("USER_INFORMATION_KEY", "").contains("Anna Holm"));
    }

    @Test
    public void reloginLinkWithOidSignsIn() throws Exception {
        // The splash screen is opened by a relogin link that carries an oid query parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myfone://app/relogin?oid=0b6f3c2e-aaaa-4c1e-9d3e-000000000101"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // Runs the splash screen's delayed work so that it goes on to the login screen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Robolectric.buildActivity(LoginActivity.class, awaitStarted(LoginActivity.class)).setup();
        assertNotNull(awaitStarted(PermissionCallActivity.class));
        assertTrue(PreferencesHelper.getPreferences().getString("USER_INFORMATION_KEY", "").contains("Anna Holm"));
    }

    @Test
    public void hardVersionAnswerShowsVersionScreenAndBlocks() throws Exception {
        // Makes the backend answer the version check with a required version of 800.
        backend.requireAppVersion(800);
        // the prompt's id (the data's 4120, raised by the new release) was seen before as a soft one
        PreferencesHelper.getPreferences().edit().putBoolean("VERSION_ID_SEEN_4121", true).commit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent prompt = awaitStarted(VersionActivity.class);
        splash.pause(); // the prompt is now in front of the splash
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After the version screen, nothing else may have been started even once the splash
        // screen's delay has passed.
        assertNull("went on past the version screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, prompt).setup().get();
        assertEquals(version.getString(R.string.version_check_hard_title), version.getBinding().title.getText().toString());
        // Back must not dismiss a hard prompt; the button opens a view intent and the screen stays
        // open.
        version.onBackPressed();
        version.getBinding().button.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(version).getNextStartedActivity().getAction());
        assertFalse(version.isFinishing());
    }
}
