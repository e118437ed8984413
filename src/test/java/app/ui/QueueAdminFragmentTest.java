/*
 * Exercises QueueAdminFragment for queue 201 inside a themed AppCompatActivity against the test
 * backend. signIn loads the queues into the account info, salesAdmin adds the fragment with that
 * id and lays out its list, and salesAgents reads the first queue's agents fresh from the backend.
 * One test opens the subscribe dialog from an agent's row and switches a second phone on. The
 * other changes a phone's priority and removes another agent, waiting after each change until the
 * spinner is gone and the list shows it, then checking the backend.
 */
package app.ui;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Queue;
import app.network.RestClient;

import backend.StubBackend;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import dk.valdatro.myfone.activities.SignedIn;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.MyFoneSwitch;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The queue admin screen of the queue "Sales line": an agent's phones in the queue, an agent's
 * call priority is changed and another agent removed, and the page and the backend show each change.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueAdminFragmentTest {
    private StubBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.logIn("anna@nordlys.example", "anna-pass");
        // The REST list is turned into an array and stored on the account info before any fragment
        // is built.
        App.getAccountInfo().queues = RestClient.getApi().getQueues().execute().body().toArray(new Queue[0]);
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * Makes a new synchronous request on every call and takes queue index 0. Failures become an
     * AssertionError so that the method can be used inside await conditions.
     */
    private static List<Queue.Agent> salesAgents() {
        try {
            return RestClient.getApi().getQueues().execute().body().get(0).getAgents();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Passes the queue id under the key QUEUE_ID_EXTRA, and lays the list out at 480x800 after
     * commitNow so that the first rows have view holders.
     */
    private static QueueAdminFragment salesAdmin(AppCompatActivity activity) {
        QueueAdminFragment fragment = new QueueAdminFragment();
        Bundle args = new Bundle();
        args.putLong("QUEUE_ID_EXTRA", 201L);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.binding.recyclerView.measure(0, 0);
        fragment.binding.recyclerView.layout(0, 0, 480, 800);
        return fragment;
    }

    /**
     * The theme is set on the activity before setup, while its views are not yet created, so they
     * inflate with that theme.
     */
    private static AppCompatActivity themedActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void anAgentsRowOpensThePhonesAndASecondPhoneIsAdded() throws Exception {
        AppCompatActivity activity = themedActivity();
        QueueAdminFragment fragment = salesAdmin(activity);
        // Anna's row names her by her contact id; the dialog loads her phones by it
        fragment.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent subscribe = shadowOf(activity).getNextStartedActivityForResult().intent;
        QueueSubscribeDialogActivity dialog = Robolectric.buildActivity(QueueSubscribeDialogActivity.class, subscribe).setup().get();
        LinearLayout phones = dialog.findViewById(R.id.phones_container);
        // Waits for both phone rows to load; the first one's switch is already on.
        await(() -> phones.getChildCount() == 2);
        assertEquals(2, phones.getChildCount());
        assertTrue(((MyFoneSwitch) phones.getChildAt(0).findViewById(R.id.phone_switch)).getState());

        ((MyFoneSwitch) phones.getChildAt(1).findViewById(R.id.phone_switch)).performClick();
        dialog.findViewById(R.id.positive_button).performClick();
        await(() -> salesAgents().get(0).getPhones().size() == 2);
        assertEquals(2, salesAgents().get(0).getPhones().size());
    }

    /** The priority the row at the position shows, laid out afresh. */
    private static String priorityShown(RecyclerView list, int position) {
        // Measuring and laying out again before each read rebinds the holder, so the text reflects
        // data that changed after the last layout.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.call_priority)).getText().toString();
    }

    @Test
    public void anAgentsPriorityIsChangedAndAnotherAgentRemoved() throws Exception {
        QueueAdminFragment fragment = salesAdmin(themedActivity());
        RecyclerView list = fragment.binding.recyclerView;

        // Anna's desk phone (priority 1) gets priority 5
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_priority_wrapper).performClick();
        AlertDialog priority = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) priority.findViewById(R.id.number_picker)).setValue(5);
        priority.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the page shows the new priority and takes taps again
        await(() -> fragment.binding.spinner.getVisibility() == View.GONE && "5".equals(priorityShown(list, 0)));
        assertEquals("5", priorityShown(list, 0));
        assertEquals(5, salesAgents().get(0).getPhones().get(0).getPriority());

        // Bo (his only phone) leaves the queue
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_agent_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> fragment.binding.spinner.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, salesAgents().size());
        // After the removal, the first remaining agent has contact id 1001.
        assertEquals(Long.valueOf(1001L), salesAgents().get(0).getContactId());
    }
}
