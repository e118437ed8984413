/*
 * Drives ConferenceFragment inside a themed AppCompatActivity against the test backend and joins
 * two rooms with the join buttons on their rows. signIn logs in and loads the room list into the
 * account info before any fragment exists. persons reads a room's participant count fresh from the
 * backend. The local await idles the main looper in 20 ms steps until its condition holds or ten
 * seconds pass. The list is measured and laid out by hand so that its view holders exist.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ConferenceRoom;
import app.network.RestClient;

import backend.StubBackend;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.SignedIn;
import dk.valdatro.myfone.utils.App;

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
 * The conference page joins a room from its row: an open room at once, a protected one with the
 * password typed into the dialog. The backend counts each new participant.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceFragmentTest {
    private StubBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.logIn("anna@nordlys.example", "anna-pass");
        // execute runs synchronously, so the account info already holds the rooms when the test
        // builds the fragment.
        App.getAccountInfo().conferenceRooms = RestClient.getApi().getConferences().execute().body();
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    private static int persons(int index) {
        try {
            // Each call makes a new synchronous request, so the count is the backend's at that
            // moment. Failures become an AssertionError so that the method can be used inside a
            // BooleanSupplier, which cannot throw checked exceptions.
            return RestClient.getApi().getConferences().execute().body().get(index).getNumberOfPersons();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns quietly when the ten seconds run out; the assertEquals after each await is what
     * fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Runs whatever is queued on the main looper, so callbacks posted there get to run
            // while this loop waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }

    @Test
    public void roomsAreJoinedWithAndWithoutAPassword() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ConferenceFragment fragment = new ConferenceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.recyclerView;
        // Measuring and laying out at 480x800 makes the RecyclerView create holders for the
        // visible rows; without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // "Morning meeting" (2 persons) has no password
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.join_button).performClick();
        await(() -> persons(0) == 3);
        assertEquals(3, persons(0));
        // the join reloads the rooms into the list; lay it out again once they are in
        await(() -> fragment.adapter.conferences[0].getNumberOfPersons() == 3);
        // The sleep and the extra idle give the reloaded rooms time to reach the list before it is
        // laid out again, so position 2's holder is bound to current data.
        Thread.sleep(200L);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        // "Board room" asks for its password
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.join_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password field is reached through the dialog's custom panel, then that panel's first
        // child layout, then that layout's first child.
        EditText password = (EditText) ((LinearLayout) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0);
        password.setText("4242");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> persons(1) == 1);
        assertEquals(1, persons(1));
    }
}
