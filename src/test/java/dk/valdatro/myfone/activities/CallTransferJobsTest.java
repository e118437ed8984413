/*
 * Exercises the in-call controls against a StubBackend where setup logs in and places one outgoing
 * call. Covered are the hold and mute toggles, adding a party or transferring from
 * CallAddOrTransferContactActivity, and transfers to a queue through
 * TransferContactToQueueActivity, either plain or attended via CallTransferAttendedActivity. Each
 * test presses buttons under Robolectric and waits for the UI to settle. It then reads the
 * backend's active call or call history to confirm the request arrived. Screens started for a
 * result are built from the intent the previous screen recorded, and results are fed back by hand
 * with receiveResult, so the chain of activities is rebuilt step by step.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.network.RestClient;
import app.request.AddCallRequest;
import app.request.AttendedTransferRequest;

import backend.StubBackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dk.valdatro.myfone.utils.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * With a call going on at the stand-in backend: hold and mute from the call screen, adding a party
 * and transferring from the picker, attended transfer (cancel and complete) and transfer to a queue.
 * Each reaches the backend's current call and the screens follow.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTransferJobsTest {
    /**
     * Number dialled in setup; the call screen and the attended-transfer screen must show it as
     * the other party.
     */
    private static final String OTHER_PARTY = "+4531415926";

    private StubBackend backend;
    private long userId;

    @Before
    public void signInWithACall() throws Exception {
        backend = SignedIn.startBackend();
        userId = SignedIn.logIn("anna@nordlys.example", "anna-pass").getUserId();
        RestClient.getApi().addCall(new AddCallRequest(OTHER_PARTY)).execute();
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * Reads the mute flag of the backend's active call; when no call is active, activeCallOf
     * returns null and this throws.
     */
    private boolean lineMuted() {
        return backend.activeCallOf(userId).get("isMuted").getAsBoolean();
    }

    /**
     * Returns the last element of the call-history array, which the transfer checks treat as the
     * newest record; an empty history throws.
     */
    private JsonObject lastRecord() {
        JsonArray history = backend.callHistoryOf(userId);
        return history.get(history.size() - 1).getAsJsonObject();
    }

    /** Opens the picker from the call screen's add button and picks a typed number or name. */
    private CallAddOrTransferContactActivity pickFromCallScreen(CallActivity call, String number) {
        // The add button must start the picker for a result, with the call screen's
        // add-or-transfer request code; the picker is then built from that recorded intent.
        call.binding.addButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(call).getNextStartedActivityForResult();
        assertEquals(CallActivity.REQUEST_ADD_OR_TRANSFER, started.requestCode);
        CallAddOrTransferContactActivity picker =
                Robolectric.buildActivity(CallAddOrTransferContactActivity.class, started.intent).setup().get();
        typeAndPick(picker, number);
        return picker;
    }

    private static void typeAndPick(CallAddOrTransferContactActivity picker, String text) {
        picker.searchInput.setText(text);
        // Sending IME_ACTION_DONE to the search field is what commits the typed text as a pick.
        picker.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The selection label only has to start with the typed text, so a pick by name may show
        // more after it.
        assertTrue(picker.binding.selectedText.getText().toString().startsWith(text));
        assertTrue(picker.binding.transferButton.isEnabled());
    }

    /** Opens the queue transfer from the call screen and picks the queue with the given name. */
    private TransferContactToQueueActivity pickQueue(CallActivity call, String queueName) throws Exception {
        // Waits until the call screen has loaded the call before opening the queue transfer.
        await(() -> OTHER_PARTY.equals(call.binding.nameText.getText().toString()));
        call.binding.queueTransferButton.performClick();
        Intent started = shadowOf(call).getNextStartedActivity();
        TransferContactToQueueActivity transfer =
                Robolectric.buildActivity(TransferContactToQueueActivity.class, started).setup().get();
        // Only the first four characters are typed, for example "Supp" for "Support line". The
        // wait for exactly one row shows that the prefix narrows the list to the wanted queue.
        transfer.searchField.setText(queueName.substring(0, 4));
        await(() -> transfer.adapter.getItemCount() == 1);
        // Nothing lays out the list in this test, so it is measured and laid out by hand to give
        // it a child 0 to click.
        transfer.binding.list.measure(0, 0);
        transfer.binding.list.layout(0, 0, 1000, 2000);
        transfer.binding.list.getChildAt(0).performClick();
        assertEquals(queueName, transfer.adapter.getQueues().get(0).getName());
        return transfer;
    }

    /**
     * Once the transfer screen closes, the backend's call is gone and its record names the target;
     * the screen's result closes the call screen.
     */
    private void assertTransferredAndClosed(CallActivity call, Activity transferScreen, String target) throws Exception {
        // The backend is read only after the transfer screen has finished.
        await(transferScreen::isFinishing);

        assertNull(backend.activeCallOf(userId));
        assertEquals(target, lastRecord().get("transferredTo").getAsString());
        // Delivers the transfer screen's result code and data to the call screen, as Android would
        // on return.
        shadowOf(call).receiveResult(transferScreen.getIntent(), shadowOf(transferScreen).getResultCode(),
                shadowOf(transferScreen).getResultIntent());
        assertTrue("the call screen closes", call.isFinishing());
    }

    @Test
    public void holdSilencesTheLineUntilResumed() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();

        call.binding.holdButton.performClick();
        // The button's selected state follows the backend's reply, so the test waits for it rather
        // than asserting right after the click.
        await(call.binding.holdButton::isSelected);
        assertTrue(call.binding.holdButton.isSelected());
        // At the backend, hold shows as a muted line.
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
        // Unmuting while held deselects the button, but the line at the backend must stay muted
        // because the hold still applies.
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

        // The typed number must be the first entry in the backend call's addedNumbers.
        assertEquals("+4522446688", backend.activeCallOf(userId).getAsJsonArray("addedNumbers").get(0).getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // An add that returns RESULT_OK must leave the call screen open, unlike a transfer.
        shadowOf(call).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertFalse("the call goes on", call.isFinishing());
    }

    @Test
    public void addsAContactPickedFromTheList() throws Exception {
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // A full sign-in and sync loads the five seeded contacts that the picker lists.
        SignedIn.syncAndAwait(() -> App.getContactStore().getContacts().size() == 5);
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        call.binding.addButton.performClick();
        CallAddOrTransferContactActivity picker = Robolectric.buildActivity(CallAddOrTransferContactActivity.class,
                shadowOf(call).getNextStartedActivityForResult().intent).setup().get();
        // More than one child must be bound before the pick, so the scans below have rows to
        // search.
        await(() -> picker.recyclerView.getChildCount() > 1);
        View row = picker.recyclerView.getChildAt(0);
        // Not every child has a click listener, so the scan moves on to the first child that has
        // one; it relies on such a child being among the bound ones.
        for (int i = 0; !row.hasOnClickListeners(); i++) {
            row = picker.recyclerView.getChildAt(i);
        }
        row.performClick();
        // Idling the main looper lets the pick's list update run before the item count is taken.
        ShadowLooper.idleMainLooper();
        // a second pick from the list replaces the first, which is listed again
        int listed = picker.recyclerView.getAdapter().getItemCount();
        row = picker.recyclerView.getChildAt(0);
        for (int i = 0; !row.hasOnClickListeners(); i++) {
            row = picker.recyclerView.getChildAt(i);
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(listed, picker.recyclerView.getAdapter().getItemCount());

        assertTrue("no pick is held", picker.binding.addButton.isEnabled());
        picker.binding.addButton.performClick();
        await(picker::isFinishing);
        String added = backend.activeCallOf(userId).getAsJsonArray("addedNumbers").get(0).getAsString();
        // The selection label ends with the added number in brackets, linking the pick shown on
        // screen to what reached the backend.
        assertTrue(picker.binding.selectedText.getText().toString().endsWith("(" + added + ")"));
    }

    @Test
    public void transfersTheCallToATypedNumber() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        CallAddOrTransferContactActivity picker = pickFromCallScreen(call, "+4522446688");

        picker.binding.transferButton.performClick();
        assertTransferredAndClosed(call, picker, "+4522446688");
    }

    @Test
    public void transfersTheCallToAContactTypedByNameAfterClearingAnotherPick() throws Exception {
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        SignedIn.syncAndAwait(() -> App.getContactStore().getContacts().size() == 5);
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        CallAddOrTransferContactActivity picker = pickFromCallScreen(call, "Bo Kristensen");

        // Clearing the first pick hides the selection and disables transfer until a new pick is
        // made.
        picker.binding.clearSelectionButton.performClick();
        assertEquals(View.GONE, picker.binding.selectedView.getVisibility());
        assertFalse(picker.binding.transferButton.isEnabled());

        typeAndPick(picker, "Clara Nielsen");
        picker.binding.transferButton.performClick();
        // A contact picked by name is transferred to by its phone number.
        assertTransferredAndClosed(call, picker, "+4528101003");
    }

    @Test
    public void attendedTransferToAQueueCancelledThenCompleted() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        TransferContactToQueueActivity transfer = pickQueue(call, "Support line");

        // The section row starts the attended variant; the bottom row, used in
        // transfersTheCallToAQueue, transfers directly.
        transfer.binding.sectionRow.performClick();
        // A one-element array lets the lambda store the intent it peeks, since lambdas capture
        // only effectively final locals; peeking leaves the intent queued.
        Intent[] attendedIntent = new Intent[1];
        await(() -> (attendedIntent[0] = shadowOf(transfer).peekNextStartedActivity()) != null);
        // Starting the attended transfer records the queue's number as the target and puts the
        // original call on hold.
        assertEquals("+4570202000", backend.activeCallOf(userId).get("transferTarget").getAsString());
        assertTrue(backend.activeCallOf(userId).get("isOnHold").getAsBoolean());

        CallTransferAttendedActivity attended =
                Robolectric.buildActivity(CallTransferAttendedActivity.class, attendedIntent[0]).setup().get();
        assertEquals(OTHER_PARTY, attended.binding.onHoldText.getText().toString());
        assertEquals("+4570202000", attended.binding.targetText.getText().toString());
        attended.binding.cancelButton.performClick();
        await(attended::isFinishing);
        assertFalse(backend.activeCallOf(userId).get("isOnHold").getAsBoolean());
        // The default of true makes the check fail if the extra is missing, so cancelling must set
        // it to false explicitly.
        assertFalse(shadowOf(attended).getResultIntent().getBooleanExtra("TRANSFER_COMPLETED", true));

        // The cancel ended the attended transfer, so it is started again through the API, and a
        // second screen is built from the same saved intent.
        RestClient.getApi().startAttendedTransfer(new AttendedTransferRequest("+4570202000")).execute();
        CallTransferAttendedActivity again =
                Robolectric.buildActivity(CallTransferAttendedActivity.class, attendedIntent[0]).setup().get();
        again.binding.connectButton.performClick();
        await(again::isFinishing);
        assertNull(backend.activeCallOf(userId));
        assertEquals("+4570202000", lastRecord().get("transferredTo").getAsString());
        // The default of false here likewise requires an explicit true on completion.
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("TRANSFER_COMPLETED", false));
    }

    @Test
    public void transfersTheCallToAQueue() throws Exception {
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        TransferContactToQueueActivity transfer = pickQueue(call, "Sales line");

        transfer.binding.bottomRow.performClick();
        assertTransferredAndClosed(call, transfer, "+4570201000");
    }
}
