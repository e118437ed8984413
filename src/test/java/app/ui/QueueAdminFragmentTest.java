package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Queue;
import app.network.RestClient;
import app.request.LoginRequest;
import app.sync.PreferencesHelper;

import backend.StubBackend;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The queue admin screen of the queue "Sales line": an agent's call priority is changed and
 * another agent removed, and the backend holds both changes.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueAdminFragmentTest {
    private StubBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = StubBackend.start(0, StubBackend.defaultDataFile());
        RestClient.reset();
        RestClient.baseUrl = backend.baseUrl();
        PreferencesHelper.saveUserInformation(RestClient.getApi()
                .login(new LoginRequest("anna@nordlys.example", "anna-pass", "client-1")).execute().body());
        App.getAccountInfo().queues = RestClient.getApi().getQueues().execute().body().toArray(new Queue[0]);
    }

    @After
    public void stop() {
        RestClient.reset();
        RestClient.baseUrl = null;
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    private static List<Queue.Agent> salesAgents() {
        try {
            return RestClient.getApi().getQueues().execute().body().get(0).getAgents();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anAgentsPriorityIsChangedAndAnotherAgentRemoved() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        QueueAdminFragment fragment = new QueueAdminFragment();
        Bundle args = new Bundle();
        args.putLong("QUEUE_ID_EXTRA", 201L);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // Anna's desk phone (priority 1) gets priority 5
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.call_priority_wrapper).performClick();
        AlertDialog priority = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) priority.findViewById(R.id.number_picker)).setValue(5);
        priority.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> salesAgents().get(0).getPhones().get(0).getPriority() == 5);
        assertEquals(5, salesAgents().get(0).getPhones().get(0).getPriority());
        // the answer refreshes the list; lay it out again after that
        Thread.sleep(200L);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // Bo (his only phone) leaves the queue
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_agent_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> salesAgents().size() == 2);
        assertEquals(2, salesAgents().size());
        assertEquals(Long.valueOf(1001L), salesAgents().get(0).getContactId());
    }
}
