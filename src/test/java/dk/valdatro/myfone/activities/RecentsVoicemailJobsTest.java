/*
 * Robolectric tests for the Recents and Voicemail tabs while signed in. They tap rows, toolbar
 * slots and buttons, then compare the adapters, App's queue store and the backend's own answers
 * read through RestClient. Each test starts a backend, signs Anna in and waits for a sync in
 * @Before, and stops that backend in @After. The row helper forces a layout so that the
 * RecyclerView binds view holders that can be clicked. The queued helper inspects the main
 * looper's pending messages, so one test can act between the moment a close is queued and the
 * moment it runs.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VoicemailAdapter.VoicemailViewHolder;
import app.model.CallRecord;
import app.model.NavigationItem;
import app.model.Voicemail;
import app.network.RestClient;
import app.ui.RecentsFragment;
import app.ui.VoicemailFragment;

import backend.StubBackend;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Recents and Voicemail tabs, signed in as the seeded user Anna against the stand-in backend
 * after a full sync: the all/missed filter, a row's details, deleting calls, and voicemails played
 * and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentsVoicemailJobsTest {
    private StubBackend backend;

    @Before
    public void signInAndSync() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // Waits for queues, five contacts and the voicemails. Profiles are not needed by these
        // tabs, so they are not awaited.
        SignedIn.syncAndAwait(() -> App.getAccountInfo().queues != null && App.getContactStore().getContacts().size() == 5
                && App.getQueueStore().getVoicemails() != null);
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * Measures the list at exactly 600 by 2000 px and lays it out so that the visible rows get
     * bound. Without this, findViewHolderForAdapterPosition returns null. It also returns null for
     * a position that is off screen or is -1.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Taps the first child of the given toolbar slot, then idles so any work the tap posts has run
     * before the caller checks state.
     */
    private static void clickToolbar(MainActivity main, int slot) {
        ((ViewGroup) main.findViewById(slot)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Switches to Recents and waits until the adapter holds all three calls in the synced history;
     * the tests below rely on that count.
     */
    private static RecentsFragment openRecents(MainActivity main) throws Exception {
        main.tabBar.recentsLabel.performClick();
        RecentsFragment recents = (RecentsFragment) main.tabs.get(NavigationItem.RECENTS).fragment;
        await(() -> recents.adapter != null && recents.adapter.items.size() == 3);
        return recents;
    }

    /**
     * Returns the adapter position of the call with this id, or -1 when no call has it, so tests
     * do not depend on sort order.
     */
    private static int positionOf(List<CallRecord> calls, long id) {
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps each item to its id; anything that is not a Voicemail is cast to CallRecord.
     */
    private static List<Long> ids(List<?> items) {
        List<Long> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof Voicemail ? ((Voicemail) item).getId() : ((CallRecord) item).getId());
        }
        return ids;
    }

    @Test
    public void recentsShowAllCallsAndTheMissedTabOnlyTheMissedOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentsFragment recents = openRecents(main);
        assertEquals(3, recents.binding.recyclerView.getAdapter().getItemCount());

        // The missed filter must leave only call 9002, and the first row must show that caller's
        // name from the contacts.
        main.findViewById(R.id.missed).performClick();
        await(() -> recents.adapter.items.size() == 1);
        assertEquals(List.of(9002L), ids(recents.adapter.items));
        TextView name = row(recents.binding.recyclerView, 0).itemView.findViewById(R.id.name);
        assertEquals("Mikkel Sand", name.getText().toString());

        // Switching back to all brings the full list of three calls back.
        main.findViewById(R.id.all).performClick();
        await(() -> recents.adapter.items.size() == 3);
        assertEquals(3, recents.adapter.items.size());
    }

    @Test
    public void pullingRecentsReloadsAndStopsTheSpinner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentsFragment recents = openRecents(main);
        // Turning the spinner on first means the test passes only if the reload triggered by the
        // pull turns it off again.
        recents.binding.swipeRefresh.setRefreshing(true);
        SignedIn.pullToRefresh(recents.binding.swipeRefresh);
        await(() -> !recents.binding.swipeRefresh.isRefreshing());
        assertFalse(recents.binding.swipeRefresh.isRefreshing());
    }

    @Test
    public void aRecentsRowOpensThatPartysCallsOfTheDay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentsFragment recents = openRecents(main);
        // The missed call is found by id because its position depends on how the list is sorted.
        int missed = positionOf(recents.adapter.items, 9002L);
        row(recents.binding.recyclerView, missed).itemView.findViewById(R.id.top_container).performClick();

        // The shadow only records the started intent, so the details screen is built here from
        // that intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentsContactActivity.class.getName(), next.getComponent().getClassName());
        RecentsContactActivity details = Robolectric.buildActivity(RecentsContactActivity.class, next).setup().get();
        assertEquals("Mikkel Sand", ((TextView) details.findViewById(R.id.name)).getText().toString());
        LinearLayout calls = details.findViewById(R.id.calls_container);
        // That party has a single call on that day, and its duration line reads as missed.
        assertEquals(1, calls.getChildCount());
        assertEquals(details.getString(R.string.recents_details_duration_missed),
                ((TextView) calls.getChildAt(0).findViewById(R.id.duration)).getText().toString());
        assertEquals(details.getString(R.string.recents_title), ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
        ((ViewGroup) details.findViewById(R.id.toolbar_left_view)).getChildAt(0).performClick();
        assertTrue("the back button left the screen open", details.isFinishing());
    }

    @Test
    public void aSingleDeleteAndDeleteAllInEditModeReachTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentsFragment recents = openRecents(main);
        // The right toolbar slot turns edit mode on, which reveals a delete button on each row.
        clickToolbar(main, R.id.toolbar_right_view);
        assertTrue(recents.deleteRevealed);
        int first = positionOf(recents.adapter.items, 9001L);
        row(recents.binding.recyclerView, first).itemView.findViewById(R.id.round_delete_button).performClick();
        await(() -> recents.adapter.items.size() == 2);
        assertEquals(2, recents.adapter.items.size());
        // The backend's call history is read directly to confirm that call 9001 was removed there
        // and not only from the list.
        List<Long> left = ids(RestClient.getApi().getCallHistory().execute().body());
        assertEquals(2, left.size());
        assertTrue(left.toString(), !left.contains(9001L));

        // In edit mode the left slot deletes every call, both in the list and on the backend.
        clickToolbar(main, R.id.toolbar_left_view);
        await(() -> recents.adapter.items.isEmpty());
        assertTrue(recents.adapter.items.isEmpty());
        assertTrue(RestClient.getApi().getCallHistory().execute().body().isEmpty());
    }

    /**
     * Switches to Voicemail and waits until the adapter shows both synced voicemails.
     */
    private static VoicemailFragment openVoicemails(MainActivity main) throws Exception {
        main.tabBar.voicemailsLabel.performClick();
        VoicemailFragment voicemails = (VoicemailFragment) main.tabs.get(NavigationItem.VOICEMAILS).fragment;
        await(() -> voicemails.adapter != null && voicemails.adapter.getItemCount() == 2);
        return voicemails;
    }

    @Test
    public void voicemailsListAndOnePlaysFromTheBackendsAudio() throws Exception {
        // the host's media player knows no codecs: it is told the length of any audio it opens
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoicemailFragment voicemails = openVoicemails(main);
        assertEquals(List.of(8001L, 8002L), ids(voicemails.adapter.voicemails));

        // Tapping the top of the row selects it, and the play button then fetches the audio and
        // prepares the player.
        VoicemailViewHolder row = (VoicemailViewHolder) row(voicemails.recyclerView, 0);
        row.topContainer.performClick();
        row.openPlayButton.performClick();
        await(() -> voicemails.prepared && voicemails.player.isPlaying());

        assertTrue("the voicemail is not playing", voicemails.player.isPlaying());
        // 1200 is the length the media info provider reports for any source, so it shows the
        // duration was taken from the prepared player.
        assertEquals(1200, voicemails.duration);
        // Compares the file the queue store saved for voicemail 8001 byte for byte with a fresh
        // download from its sound URL.
        byte[] played = Files.readAllBytes(App.getQueueStore().getVoicemailFile(8001L).toPath());
        try (InputStream audio = new URL(voicemails.selectedVoicemail.getSoundFileUrl()).openStream()) {
            assertArrayEquals(audio.readAllBytes(), played);
        }
        // played: the row loses its "new" mark, and keeps it lost when the tab comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0f, ((VoicemailViewHolder) row(voicemails.recyclerView, 0)).icon.getAlpha(), 0f);
        // Playback schedules progressUpdater on mainHandler, and it must still be pending at this
        // point.
        assertTrue("the progress updates can't be stopped", voicemails.mainHandler.hasCallbacks(voicemails.progressUpdater));
        // closed by a tap beside it, which ends the progress updates, opened and played again, and
        // closed while its audio is being prepared
        voicemails.dimBackground.performClick();
        // Idling 300 ms runs the posts that follow the tap beside the row, after which no progress
        // update may remain scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(voicemails.mainHandler.hasCallbacks(voicemails.progressUpdater));
        VoicemailViewHolder open = (VoicemailViewHolder) row(voicemails.recyclerView, 0);
        open.topContainer.performClick();
        open.openPlayButton.performClick();
        // This tap comes before the second playback has been prepared, and it must still clear the
        // selection.
        voicemails.dimBackground.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(voicemails.selectedHolder);
        // Leaving the tab and opening it again makes the rows bind afresh, so the cleared new mark
        // must come from stored state.
        main.tabBar.recentsLabel.performClick();
        VoicemailFragment again = openVoicemails(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, ((VoicemailViewHolder) row(again.recyclerView, 0)).icon.getAlpha(), 0f);
    }

    @Test
    public void aTapJustAsAVoicemailEndsLeavesItClosed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoicemailFragment voicemails = openVoicemails(main);
        VoicemailViewHolder row = (VoicemailViewHolder) row(voicemails.recyclerView, 0);
        row.topContainer.performClick();
        row.openPlayButton.performClick();
        await(() -> voicemails.prepared && voicemails.player.isPlaying());
        // the tick after the end queues the row's close; a tap beside the row comes before it
        String close = VoicemailFragment.class.getName() + "$1$1$$Lambda";
        // Runs one task at a time, up to 10,000, and stops as soon as the close callback is queued
        // but has not yet run; idle() would run it.
        for (int i = 0; i < 10_000 && !queued(close); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue("the end of playback closed nothing", queued(close));
        // The tap beside the row arrives before the queued close runs, and the row must end up
        // closed rather than reopened.
        voicemails.dimBackground.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(voicemails.selectedHolder);
    }

    /**
     * Walks the main looper queue's private linked list of messages, starting at mMessages and
     * following next, through reflection. It reports whether any pending callback's class name
     * starts with the given prefix.
     */
    private static boolean queued(String callbackClass) {
        for (Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
                message != null; message = ReflectionHelpers.getField(message, "next")) {
            if (message.getCallback() != null && message.getCallback().getClass().getName().startsWith(callbackClass)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rowsSwipeDeletedOneAfterTheOtherAreDeletedAlsoWhenTheScreenIsLeft() throws Exception {
        // The controller is kept so the test can tear the screen down itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        VoicemailFragment voicemails = openVoicemails(controller.get());
        // each row's delete button, shown by a swipe, tapped before the first answer arrives
        ((VoicemailViewHolder) row(voicemails.recyclerView, 0)).deleteButton.performClick();
        ((VoicemailViewHolder) row(voicemails.recyclerView, 0)).deleteButton.performClick();
        // The screen is destroyed right away, yet both deletes must still reach the backend and
        // the store.
        controller.pause().stop().destroy();
        await(() -> App.getQueueStore().getVoicemails().isEmpty());
        assertEquals(List.of(), ids(RestClient.getApi().getVoicemails().execute().body()));
        assertEquals(List.of(), ids(App.getQueueStore().getVoicemails()));
    }

    @Test
    public void voicemailsCheckedInEditModeAreDeletedOnLeavingIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoicemailFragment voicemails = openVoicemails(main);
        // Edit mode turns the row buttons into check marks: a tap removes the row from the list
        // but leaves the backend's two voicemails untouched.
        main.findViewById(R.id.voicemail_edit_toggle).performClick();
        assertTrue(voicemails.editMode);

        ((VoicemailViewHolder) row(voicemails.recyclerView, 0)).deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(8002L), ids(voicemails.adapter.voicemails));
        assertEquals(2, RestClient.getApi().getVoicemails().execute().body().size());

        main.findViewById(R.id.voicemail_edit_toggle).performClick();
        // Leaving edit mode sends the deletes and sets deleting until they finish, so the backend
        // is read only after the flag clears.
        await(() -> !voicemails.deleting);
        assertEquals(List.of(8002L), ids(RestClient.getApi().getVoicemails().execute().body()));
        assertEquals(List.of(8002L), ids(voicemails.adapter.voicemails));
    }
}
