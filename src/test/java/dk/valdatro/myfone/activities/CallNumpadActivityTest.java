/*
 * Tests that a digit tapped on the in-call numpad both shows in the numpad's text field and
 * reaches the backend's active call as a DTMF tone. Setup starts a StubBackend, logs in and places
 * a call through the REST API, so an active call exists before any activity is built. Teardown
 * hands the backend to SignedIn.stop. The tone check reads the backend's call-status endpoint
 * directly over HTTP with the stored access token. The test polls that endpoint while draining the
 * main looper, because the send finishes asynchronously.
 */
package dk.valdatro.myfone.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.network.RestClient;
import app.request.AddCallRequest;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dk.valdatro.myfone.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * During a call the numpad sends each tapped key to the call as a DTMF tone through the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CallNumpadActivityTest {
    /**
     * Started afresh for each test; kept so teardown can stop it and sentTones can build its URL
     * from it.
     */
    private StubBackend backend;

    @Before
    public void signInWithACall() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.logIn("anna@nordlys.example", "anna-pass");
        // Placing the call here gives the numpad an active call to send tones to.
        RestClient.getApi().addCall(new AddCallRequest("+4531415926")).execute();
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /** The tones the backend holds for the current call (the app's CallStatus model does not carry them). */
    private String sentTones() throws Exception {
        // The request reuses the signed-in user's access token, so it only works after logIn in
        // setup.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "v1/calls/status").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + PreferencesHelper.getUserInformation().getAccessToken());
        try (InputStream in = c.getInputStream()) {
            JsonObject active = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("activeCall");
            // A call without a dtmf field gives an empty string, so the polling loop keeps waiting
            // instead of failing on the missing member.
            return active.has("dtmf") ? active.get("dtmf").getAsString() : "";
        }
    }

    @Test
    public void aTappedKeyIsSentAsADtmfTone() throws Exception {
        CallNumpadActivity numpad = Robolectric.buildActivity(CallNumpadActivity.class).setup().get();

        numpad.findViewById(R.id.number_block).findViewById(R.id.number_5).performClick();

        assertEquals("5", ((TextView) numpad.findViewById(R.id.number_text)).getText().toString());
        // Polls for up to ten seconds. Each pass idles the main looper so queued callbacks run,
        // then sleeps 20 ms so the background request can reach the backend.
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!sentTones().equals("5") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        // Asserted again after the loop, so a timeout fails showing the last value read.
        assertEquals("5", sentTones());
    }
}
