/*
 * Drives CallActivity and OngoingCallOverlayService under Robolectric against a StubBackend that
 * has an incoming call rung for the signed-in user. One test checks that the screen shows the
 * caller's number and finishes after hang-up. Another checks which ways of leaving the screen
 * start the overlay service, read from the application's queue of started services. The last taps
 * the overlay, checks that the reopened screen is single-task, then ends the call at the backend
 * and sends an idle phone-state broadcast to CallReceiver.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;

import app.network.RestClient;

import backend.StubBackend;

import dk.valdatro.myfone.incomingcalls.CallReceiver;
import dk.valdatro.myfone.incomingcalls.OngoingCallOverlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The call screen with a call going on at the stand-in backend: it shows the other party, and
 * hanging up ends the call there and closes the screen; leaving it shows the ongoing-call bubble,
 * whose tap brings back the one call screen, and the phone's idle state closes both.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * Application whose shadow records started services; startedService reads them from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    private long userId;

    @Before
    public void signIn() throws Exception {
        backend = SignedIn.startBackend();
        userId = SignedIn.logIn("anna@nordlys.example", "anna-pass").getUserId();
        // Ringing an incoming call for the logged-in user gives every test an active call; the
        // null last argument is passed as is.
        backend.ringIncoming(userId, "+4570112233", null);
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    @Test
    public void showsCallerAndHangsUp() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();

        // The name arrives asynchronously from the backend, so the test waits for it before
        // asserting.
        await(() -> "+4570112233".equals(call.binding.nameText.getText().toString()));
        assertEquals("+4570112233", call.binding.nameText.getText().toString());

        call.binding.endCallButton.performClick();
        await(call::isFinishing);
        assertTrue(call.isFinishing());
    }

    /** The service started since the last look, if any (the call screen's onResume stops the bubble). */
    private String startedService() {
        // getNextStartedService consumes the entry it returns, so each look sees only services
        // started since the previous one, or null when there are none.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void leavingByHomeOrBackShowsTheBubbleButTheNumpadOverItDoesNot() {
        // Overlay drawing is allowed for the whole test, so the null at the first check comes from
        // having opened the numpad, not from a missing permission.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<CallActivity> numpad = Robolectric.buildActivity(CallActivity.class).setup();
        numpad.get().binding.numpadButton.performClick();
        numpad.pause().stop();
        assertNull(startedService());

        // A fresh screen stopped without opening the numpad stands for leaving by the home button.
        Robolectric.buildActivity(CallActivity.class).setup().pause().stop();
        assertEquals(OngoingCallOverlayService.class.getName(), startedService());

        ActivityController<CallActivity> back = Robolectric.buildActivity(CallActivity.class).setup();
        // The back button finishes the screen; stopping it afterwards must still start the bubble.
        back.get().binding.backButton.performClick();
        assertTrue(back.get().isFinishing());
        back.pause().stop();
        assertEquals(OngoingCallOverlayService.class.getName(), startedService());
    }

    @Test
    public void theBubbleOpensTheOneCallScreenWhichClosesWhenThePhoneIsIdle() throws Exception {
        OngoingCallOverlayService bubble = Robolectric.buildService(OngoingCallOverlayService.class).create().get();
        bubble.overlayView.performClick();
        Intent reopen = shadowOf(bubble).getNextStartedActivity();
        // Single-task launch mode means the intent brings back the existing call screen rather
        // than stacking a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(reopen.getComponent(), 0).launchMode);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, reopen).setup().get();

        // The call is ended at the backend before the idle broadcast, so the screen closes on a
        // phone state with no call left.
        RestClient.getApi().terminateCall().execute();
        new CallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue("the call screen outlives the call", call.isFinishing());
    }
}
