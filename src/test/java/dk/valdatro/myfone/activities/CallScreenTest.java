package dk.valdatro.myfone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.RestClient;
import app.request.LoginRequest;
import app.response.UserInformation;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The call screen with a call going on at the stand-in backend: it shows the other party, and
 * hanging up ends the call there and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    private StubBackend backend;
    private long userId;

    @Before
    public void signIn() throws Exception {
        backend = StubBackend.start(0, StubBackend.defaultDataFile());
        RestClient.baseUrl = backend.baseUrl();
        RestClient.reset();
        UserInformation user = RestClient.getApi()
                .login(new LoginRequest("anna@nordlys.example", "anna-pass", PreferencesHelper.getClientUuid()))
                .execute().body();
        PreferencesHelper.saveUserInformation(user);
        userId = user.getUserId();
    }

    @After
    public void stop() {
        backend.stop();
        RestClient.baseUrl = null;
        RestClient.reset();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    @Test
    public void showsCallerAndHangsUp() throws Exception {
        backend.ringIncoming(userId, "+4570112233", null);
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();

        await(() -> "+4570112233".equals(call.binding.nameText.getText().toString()));
        assertEquals("+4570112233", call.binding.nameText.getText().toString());

        call.binding.endCallButton.performClick();
        await(call::isFinishing);
        assertTrue(call.isFinishing());
    }
}
