package dk.valdatro.myfone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import app.network.RestClient;
import app.request.AddCallRequest;
import app.request.AttendedTransferRequest;
import app.request.LoginRequest;
import app.response.UserInformation;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * With a call going on at the stand-in backend: hold and mute from the call screen, adding a party
 * and transferring from the picker, attended transfer (cancel and complete) and transfer to a queue.
 * Each reaches the backend's current call and the screens follow.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTransferJobsTest {
    private static final String OTHER_PARTY = "+4531415926";

    private StubBackend backend;
    private long userId;

    @Before
    public void signInWithACall() throws Exception {
        backend = StubBackend.start(0, StubBackend.defaultDataFile());
        RestClient.baseUrl = backend.baseUrl();
        RestClient.reset();
        UserInformation user = RestClient.getApi()
                .login(new LoginRequest("anna@nordlys.example", "anna-pass", PreferencesHelper.getClientUuid()))
                .execute().body();
        PreferencesHelper.saveUserInformation(user);
        userId = user.getUserId();
        RestClient.getApi().addCall(new AddCallRequest(OTHER_PARTY)).execute();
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

    private boolean lineMuted() {
        return backend.activeCallOf(userId).get("isMuted").getAsBoolean();
    }

    private JsonObject lastRecord() {
        JsonArray history = backend.callHistoryOf(userId);
        return history.get(history.size() - 1).getAsJsonObject();
    }

    /** Opens the picker from the call screen's add button and picks a typed number. */
    private CallAddOrTransferContactActivity pickFromCallScreen(CallActivity call, String number) {
        call.binding.addButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(call).getNextStartedActivityForResult();
        assertEquals(CallActivity.REQUEST_ADD_OR_TRANSFER, started.requestCode);
        CallAddOrTransferContactActivity picker =
                Robolectric.buildActivity(CallAddOrTransferContactActivity.class, started.intent).setup().get();
        picker.searchField.setText(number);
        picker.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(number, picker.binding.selectedText.getText().toString());
        return picker;
    }

    /** Opens the queue transfer from the call screen and picks the queue with the given name. */
    private TransferContactToQueueActivity pickQueue(CallActivity call, String queueName) throws Exception {
        await(() -> OTHER_PARTY.equals(call.binding.nameText.getText().toString()));
        call.binding.queueTransferButton.performClick();
        Intent started = shadowOf(call).getNextStartedActivity();
        TransferContactToQueueActivity transfer =
                Robolectric.buildActivity(TransferContactToQueueActivity.class, started).setup().get();
        transfer.searchField.setText(queueName.substring(0, 4));
        await(() -> transfer.adapter.getItemCount() == 1);
        transfer.binding.list.measure(0, 0);
        transfer.binding.list.layout(0, 0, 1000, 2000);
        transfer.binding.list.getChildAt(0).performClick();
        assertEquals(queueName, transfer.adapter.getQueues().get(0).getName());
        return transfer;
    }

    @Test
    public void holdSilencesTheLineUntilResumed() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();

        call.binding.holdButton.performClick();
        await(call.binding.holdButton::isSelected);
        assertTrue(call.binding.holdButton.isSelected());
        assertTrue(lineMuted());

        call.binding.holdButton.performClick();
        await(() -> !call.binding.holdButton.isSelected());
        assertFalse(lineMuted());
    }

    @Test
    public void muteFollowsTheButtonButNotWhileHeld() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();

        call.binding.muteButton.performClick();
        await(call.binding.muteButton::isSelected);
        assertTrue(lineMuted());

        call.binding.holdButton.performClick();
        await(call.binding.holdButton::isSelected);
        call.binding.muteButton.performClick();
        await(() -> !call.binding.muteButton.isSelected());
        assertTrue("unmuting a held call lets the other party hear", lineMuted());
    }

    @Test
    public void addsATypedNumberToTheCall() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        CallAddOrTransferContactActivity picker = pickFromCallScreen(call, "+4522446688");

        picker.binding.addButton.performClick();
        await(picker::isFinishing);

        assertEquals("+4522446688", backend.activeCallOf(userId).getAsJsonArray("addedNumbers").get(0).getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(call).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertFalse("the call goes on", call.isFinishing());
    }

    @Test
    public void transfersTheCallToATypedNumber() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        CallAddOrTransferContactActivity picker = pickFromCallScreen(call, "+4522446688");

        picker.binding.transferButton.performClick();
        await(picker::isFinishing);

        assertNull(backend.activeCallOf(userId));
        assertEquals("+4522446688", lastRecord().get("transferredTo").getAsString());
        shadowOf(call).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue("the call screen closes", call.isFinishing());
    }

    @Test
    public void attendedTransferToAQueueCancelledThenCompleted() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        TransferContactToQueueActivity transfer = pickQueue(call, "Support line");

        transfer.binding.sectionRow.performClick();
        Intent[] attendedIntent = new Intent[1];
        await(() -> (attendedIntent[0] = shadowOf(transfer).peekNextStartedActivity()) != null);
        assertEquals("+4570202000", backend.activeCallOf(userId).get("transferTarget").getAsString());
        assertTrue(backend.activeCallOf(userId).get("isOnHold").getAsBoolean());

        CallTransferAttendedActivity attended =
                Robolectric.buildActivity(CallTransferAttendedActivity.class, attendedIntent[0]).setup().get();
        assertEquals(OTHER_PARTY, attended.binding.onHoldText.getText().toString());
        assertEquals("+4570202000", attended.binding.targetText.getText().toString());
        attended.binding.cancelButton.performClick();
        await(attended::isFinishing);
        assertFalse(backend.activeCallOf(userId).get("isOnHold").getAsBoolean());
        assertFalse(shadowOf(attended).getResultIntent().getBooleanExtra("TRANSFER_COMPLETED", true));

        RestClient.getApi().startAttendedTransfer(new AttendedTransferRequest("+4570202000")).execute();
        CallTransferAttendedActivity again =
                Robolectric.buildActivity(CallTransferAttendedActivity.class, attendedIntent[0]).setup().get();
        again.binding.connectButton.performClick();
        await(again::isFinishing);
        assertNull(backend.activeCallOf(userId));
        assertEquals("+4570202000", lastRecord().get("transferredTo").getAsString());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("TRANSFER_COMPLETED", false));
    }

    @Test
    public void transfersTheCallToAQueue() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        TransferContactToQueueActivity transfer = pickQueue(call, "Sales line");

        transfer.binding.bottomRow.performClick();
        await(transfer::isFinishing);

        assertNull(backend.activeCallOf(userId));
        assertEquals("+4570201000", lastRecord().get("transferredTo").getAsString());
        shadowOf(call).receiveResult(transfer.getIntent(), shadowOf(transfer).getResultCode(), shadowOf(transfer).getResultIntent());
        assertTrue("the call screen closes", call.isFinishing());
    }
}
