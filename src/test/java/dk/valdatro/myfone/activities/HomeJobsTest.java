/*
 * Exercises the Home tab inside a full MainActivity under Robolectric, checking each job both on
 * screen and on the backend, which is read through RestClient. Setup signs in and waits until a
 * sync has filled queues, profiles, widget sort requests, five contacts, voicemails and employee
 * contacts. openHome waits for the queue widget (type 4) and the voicemail widget (type 5) and
 * lays the list out so their holders exist. The note, widget editor and subscribe screens are
 * built directly from the intents the Home tab starts, and await polls until the asynchronous
 * requests land.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.HomeWidgetAdapter;
import app.adapters.HomeWidgetAdapter.WidgetItem;
import app.model.NavigationItem;
import app.model.Queue;
import app.model.SortRequest;
import app.network.RestClient;
import app.response.ItemsResponse;
import app.sync.SyncHelper;
import app.ui.HomeFragment;
import app.ui.NotesFragment;

import backend.StubBackend;


import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.EditWidgetSingleView;
import dk.valdatro.myfone.views.MyFoneSwitch;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The Home tab's jobs, signed in as the seeded user Anna against the stand-in backend after a full
 * sync: a note edited and deleted from the Notes panel, the widget editor (widgets added, removed
 * and reordered, the queue widget's queues picked), joining a queue from the queue widget's switch
 * and playing a voicemail from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private StubBackend backend;

    @Before
    public void signInAndSync() throws Exception {
        // The backend must be running before the sign-in and the sync below talk to it.
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // The condition waits for every store the Home widgets and panels read, so no test starts
        // against a partly finished sync.
        SignedIn.syncAndAwait(() -> App.getAccountInfo().queues != null && App.getAccountInfo().profiles != null
                && App.getAccountInfo().sortRequests != null && App.getContactStore().getContacts().size() == 5
                && App.getQueueStore().getVoicemails() != null && App.getEmployeeStore().contacts != null);
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * Searches only the Home tab's child fragment manager and returns the first fragment of the
     * type, or null when none is there, as before the Notes panel has been opened.
     */
    private static <T extends Fragment> T panelOf(MainActivity main, Class<T> type) {
        for (Fragment f : main.tabs.get(NavigationItem.HOME).fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static HomeFragment openHome() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = panelOf(main, HomeFragment.class);
        // The adapter fills asynchronously, so this waits until both the queue widget and the
        // voicemail widget are among its items.
        await(() -> home.widgetAdapter.items.stream().anyMatch(i -> i.type == 4)
                && home.widgetAdapter.items.stream().anyMatch(i -> i.type == 5));
        layOut(home.recyclerView);
        return home;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        // Lays out at 600 by 6000 pixels so every row of the long widget list gets a view holder
        // to look up.
        list.layout(0, 0, 600, 6000);
    }

    /** Pulls the list down: the layout's own refresh listener runs. */
    private static String noteOnBackend(long employeeId) throws Exception {
        // Returns the text of the backend note whose id equals the employee id, or null when none
        // matches; the delete check relies on that null.
        for (ItemsResponse.CachedName note : RestClient.getApi().getEmployeeNotes().execute().body().getItems()) {
            if (note.getId() == employeeId) {
                return note.getText();
            }
        }
        return null;
    }

    private NoteActivity openNote(Intent intent, String expectedText) throws Exception {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        // Runs 300 ms of the main looper's posted work so the note body is filled before it is
        // read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(expectedText, ((EditText) note.findViewById(R.id.edit_text_note_body)).getText().toString());
        return note;
    }

    @Test
    public void aNoteFromTheNotesPanelIsEditedAndThenDeletedOnTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_view_notes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotesFragment notes = panelOf(main, NotesFragment.class);
        await(() -> notes.adapter.getItemCount() == 2);
        RecyclerView list = notes.getView().findViewById(R.id.recycler_view);
        layOut(list);
        // Picks the row of the note with id 102, which sits at position 0 or 1 depending on the
        // list's order.
        View boRow = list.findViewHolderForAdapterPosition(notes.adapter.notes.get(0).getId() == 102L ? 0 : 1).itemView;
        assertEquals("Out of office Friday afternoon", ((TextView) boRow.findViewById(R.id.text_view_note_body)).getText().toString());
        // Clearing earlier started activities makes the next read return the note screen that this
        // row click starts.
        shadowOf(App.instance).clearNextStartedActivities();
        boRow.performClick();
        // The intent is kept and used twice: once to edit the note and later to reopen it for
        // deletion.
        Intent opened = shadowOf(App.instance).getNextStartedActivity();

        NoteActivity edit = openNote(opened, "Out of office Friday afternoon");
        ((EditText) edit.findViewById(R.id.edit_text_note_body)).setText("Out of office all Friday");
        ShadowLooper.idleMainLooper();
        ((ViewGroup) edit.findViewById(R.id.toolbar_right_view)).getChildAt(0).performClick();
        await(() -> edit.isFinishing());
        assertEquals("Out of office all Friday", noteOnBackend(102L));
        // the edited note went last on the backend and in the list: Clara's row, moved up, opens hers
        await(() -> notes.adapter.notes.get(0).getId() == 103L);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        openNote(shadowOf(App.instance).getNextStartedActivity(), "On vacation until the 5th");

        // Reopening with the same intent must now show the edited text.
        NoteActivity delete = openNote(opened, "Out of office all Friday");
        delete.findViewById(R.id.note_text_view_delete).performClick();
        await(() -> delete.isFinishing());
        assertTrue("the note screen stayed open", delete.isFinishing());
        assertNull(noteOnBackend(102L));
        // Once the deletion reaches the list, only the other note remains.
        await(() -> notes.adapter.getItemCount() == 1);
        assertEquals(1, notes.adapter.getItemCount());
    }

    /**
     * Collects the title resource of each section header (type 0) in list order, so tests can
     * compare the widget order.
     */
    private static List<Integer> sectionTitles(HomeFragment home) {
        List<Integer> titles = new ArrayList<>();
        for (WidgetItem item : home.widgetAdapter.items) {
            if (item.type == 0) {
                titles.add(item.titleRes);
            }
        }
        return titles;
    }

    /** The editor's visible row (a widget's or a queue's) with the label, the lists laid out as on screen. */
    private static View editorRow(EditWidgetDialogActivity editor, int listId, String label) {
        // Lays the list out, finds the views whose text matches the label, and climbs from each
        // one up to its EditWidgetSingleView row. The first such row that is shown is returned, or
        // null if none is.
        RecyclerView list = editor.findViewById(listId);
        layOut(list);
        ArrayList<View> rows = new ArrayList<>();
        list.findViewsWithText(rows, label, View.FIND_VIEWS_WITH_TEXT);
        for (View text : rows) {
            View row = (View) text.getParent();
            while (!(row instanceof EditWidgetSingleView)) {
                row = (View) row.getParent();
            }
            if (row.isShown()) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theWidgetEditorAddsRemovesReordersAndPicksQueuesAndHomeFollows() throws Exception {
        HomeFragment home = openHome();
        EditWidgetDialogActivity editor = Robolectric.buildActivity(EditWidgetDialogActivity.class,
                new Intent(App.instance, EditWidgetDialogActivity.class)).setup().get();
        assertNotNull(editorRow(editor, R.id.active_widgets_list, editor.getString(R.string.home_widget_queues_title)));
        // Clicking the queue row deselects that queue, clicking favorites moves that widget to the
        // inactive list, and clicking profiles moves it to the active list.
        editorRow(editor, R.id.active_widgets_list, "Sales line").performClick();
        editorRow(editor, R.id.active_widgets_list, editor.getString(R.string.home_widget_favorites_title)).performClick();
        editorRow(editor, R.id.inactive_widgets_list, editor.getString(R.string.home_widget_profiles_title)).performClick();
        assertNotNull(editorRow(editor, R.id.inactive_widgets_list, editor.getString(R.string.home_widget_favorites_title)));
        // the drag handle's move, as the touch helper reports it: the queue widget goes one down
        editor.activeWidgetsAdapter.onItemMove(0, 1);
        editor.findViewById(R.id.save_button).performClick();
        await(() -> editor.isFinishing());

        // The saved order is voicemail, then queues with only queue 202 left, then profiles;
        // favorites is gone.
        List<SortRequest> saved = RestClient.getApi().getWidgets().execute().body();
        assertEquals(SortRequest.Category.VOICE_MAILS, saved.get(0).getCategory());
        assertEquals(SortRequest.Category.QUEUES, saved.get(1).getCategory());
        assertArrayEquals(new Long[] {202L}, saved.get(1).getObjectIds());
        assertEquals(SortRequest.Category.PROFILES, saved.get(2).getCategory());
        assertEquals(3, saved.size());
        List<Integer> expected = List.of(R.string.home_widget_voicemail_title, R.string.home_widget_queues_title,
                R.string.home_widget_profiles_title);
        // After a pull to refresh, the Home sections follow the saved order and the queue widget
        // shows only the kept queue.
        SignedIn.pullToRefresh(home.swipeRefresh);
        await(() -> sectionTitles(home).equals(expected));
        assertEquals(expected, sectionTitles(home));
        assertNotNull(queueSwitch(home, "Support line"));
        assertNull(queueSwitch(home, "Sales line"));
    }

    private static MyFoneSwitch queueSwitch(HomeFragment home, String queueName) {
        // Lays the list out, then scans each queue widget row's container for the child whose
        // queue name matches and returns its switch, or null if that queue is not shown.
        layOut(home.recyclerView);
        for (int i = 0; i < home.widgetAdapter.items.size(); i++) {
            if (home.widgetAdapter.items.get(i).type == 4) {
                LinearLayout rows = ((HomeWidgetAdapter.QueuesViewHolder) home.recyclerView.findViewHolderForAdapterPosition(i)).queuesContainer;
                for (int r = 0; r < rows.getChildCount(); r++) {
                    if (((TextView) rows.getChildAt(r).findViewById(R.id.queue_name)).getText().toString().equals(queueName)) {
                        return rows.getChildAt(r).findViewById(R.id.queue_switch);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void joiningAQueueFromTheQueueWidgetIsSavedAndShownAfterRefresh() throws Exception {
        HomeFragment home = openHome();
        assertFalse(queueSwitch(home, "Support line").getState());
        queueSwitch(home, "Support line").performClick();
        // The switch starts the subscribe dialog; the test builds it from the recorded intent,
        // since Robolectric starts no activity itself.
        Intent opened = shadowOf(home.getActivity()).getNextStartedActivity();

        QueueSubscribeDialogActivity dialog = Robolectric.buildActivity(QueueSubscribeDialogActivity.class, opened).setup().get();
        LinearLayout phones = dialog.findViewById(R.id.phones_container);
        // The first phone listed is the user's desk phone; switching it on and confirming
        // subscribes that phone.
        assertEquals("Anna desk", ((TextView) phones.getChildAt(0).findViewById(R.id.phone_number)).getText().toString());
        phones.getChildAt(0).findViewById(R.id.phone_switch).performClick();
        dialog.findViewById(R.id.positive_button).performClick();
        await(() -> dialog.isFinishing());

        boolean agentOnBackend = false;
        for (Queue q : RestClient.getApi().getQueues().execute().body()) {
            // ORs over all queues, so the flag ends up true only if queue 202 reports the current
            // user as an agent.
            agentOnBackend |= q.getId() == 202L && q.isCurrentUserAgent();
        }
        assertTrue("Anna is no agent of the support line on the backend", agentOnBackend);
        // Home shows the change only after a refresh reads the queues again.
        SignedIn.pullToRefresh(home.swipeRefresh);
        await(() -> queueSwitch(home, "Support line").getState());
        assertTrue("the support line's switch is still off", queueSwitch(home, "Support line").getState());
    }

    @Test
    public void aVoicemailOnHomePlaysTheBackendsAudio() throws Exception {
        // the host's media player knows no clip by itself: every source is taken as a 900 ms clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(900, 0));
        // the screen's start syncs again (unthrottled here); its list comes before the click, as a
        // later one would bring the voicemail back unplayed (the backend hears nothing of the playing)
        Object synced = App.getQueueStore().getVoicemails();
        // Setting -1 as the last run time lets the sync triggered by the screen's start go ahead.
        SyncHelper.lastRunMillis = -1L;
        HomeFragment home = openHome();
        // Compares by reference: a different list object means the start-of-screen sync has
        // replaced the voicemails.
        await(() -> App.getQueueStore().getVoicemails() != synced);
        layOut(home.recyclerView);
        int row = 0;
        // Finds the first voicemail widget row, which openHome has waited for.
        while (home.widgetAdapter.items.get(row).type != 5) {
            row++;
        }
        HomeWidgetAdapter.VoicemailViewHolder holder =
                (HomeWidgetAdapter.VoicemailViewHolder) home.recyclerView.findViewHolderForAdapterPosition(row);
        // The id comes from the adapter item, so the backend's media path and the downloaded file
        // can both be found from it.
        long id = home.widgetAdapter.items.get(row).voicemail.getId();
        holder.playButton.performClick();
        // marked played once playback has started, after the download and the player's prepare
        BooleanSupplier played = () -> App.getQueueStore().getVoicemails().stream().anyMatch(v -> v.getId() == id && v.isPlayed());
        await(() -> home.player.isPlaying() && played.getAsBoolean());

        assertTrue("the voicemail is not playing", home.player.isPlaying());
        assertTrue("the voicemail is not marked played", played.getAsBoolean());
        byte[] served;
        // Fetches the clip straight from the backend's media path and compares it byte for byte
        // with the file the app downloaded for that voicemail.
        try (InputStream in = new URL(backend.baseUrl() + "media/voicemails/" + id + ".wav").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(App.getQueueStore().getVoicemailFile(id).toPath()));
    }
}
