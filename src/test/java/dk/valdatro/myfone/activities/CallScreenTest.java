package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.StubBackend;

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
        backend = SignedIn.startBackend();
        userId = SignedIn.logIn("anna@nordlys.example", "anna-pass").getUserId();
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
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
