/*
 * Checks how CallReceiver handles phone-state broadcasts, with StubBackend as the server. Before
 * each test a user logs in and only the contact labels are synced. The looper then runs until a
 * contact ending in 22334455 is stored, so the receiver has a name to find. The test sets the
 * overlay permission, the telephony state and the backend's incoming call, and then sends RINGING.
 * It waits for a started service, creates the ongoing-call service and sends IDLE to see both
 * services stopped.
 */
package dk.valdatro.myfone.incomingcalls;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.sync.SyncHelper;

import backend.StubBackend;

import dk.valdatro.myfone.activities.SignedIn;
import dk.valdatro.myfone.utils.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * PHONE_STATE broadcasts: ringing from a known contact starts the incoming-call overlay with the
 * contact's name; idle stops it and removes the ongoing-call bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    private StubBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.logIn("anna@nordlys.example", "anna-pass");
        // Only the label sync runs, with an empty completion callback; the wait below is what
        // shows that the contacts have landed.
        SyncHelper.syncLabels(App.getContactStore(), () -> { });
        // The suffix is the last eight digits of +4522334455, the number that rings in the test,
        // so this stored contact is the one it must match.
        await(() -> App.getContactStore().findByPhoneSuffix("22334455") != null);
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * This calls onReceive directly instead of sending a real broadcast, so the receiver runs at
     * once on the test thread and the intent carries only the state extra.
     */
    private void broadcast(String state) {
        new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void ringingFromAContactShowsTheOverlayAndIdleRemovesTheBubble() throws Exception {
        // The overlay permission and the RINGING call state are set before the broadcast, so the
        // receiver reads them when it handles it.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        // ringIncoming tells the backend about this call before the broadcast is sent.
        backend.ringIncoming(101L, "+4522334455", null);

        broadcast(TelephonyManager.EXTRA_STATE_RINGING);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it took: getNextStartedService
        // removes the intent from the queue, so calling it again later would return null.
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);

        assertNotNull("no overlay started", started[0]);
        assertEquals(CallOverlayService.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Mikkel Sand", started[0].getStringExtra("NAME"));
        assertEquals("+4522334455", started[0].getStringExtra("PHONE_NUMBER"));

        // isStoppedBySelf below reads the shadow of this instance, so the service must exist
        // before IDLE is sent.
        OngoingCallOverlayService bubble = Robolectric.buildService(OngoingCallOverlayService.class).create().get();
        broadcast(TelephonyManager.EXTRA_STATE_IDLE);

        assertEquals(CallOverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue("the bubble is still shown", shadowOf(bubble).isStoppedBySelf());
    }
}
