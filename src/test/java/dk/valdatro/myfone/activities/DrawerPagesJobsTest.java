/*
 * Drives the drawer pages' fragments and settings activities under Robolectric, then reads the
 * backend back through the app's own RestClient to check that each click reached it. Setup signs
 * in and waits until a sync has filled queues, profiles and exactly five contacts. Each test then
 * builds its screen through host, salesAdmin or Robolectric.buildActivity, clicks through the
 * dialogs it finds with ShadowDialog.getLatestDialog, and polls with await until the asynchronous
 * result shows. The two queue tests share the admin-page helpers salesAdmin, addToQueue, listed,
 * shownAt and remove, and stop hands the backend back after each test.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.amqp.EventEnvelope;
import app.eventbus.CallEvents;
import app.events.AmqpEventTask;
import app.listeners.ScreenClickDispatcher;
import app.model.ConferenceRoom;
import app.model.Queue;
import app.network.RestClient;
import app.notification.NotificationSelection;
import app.sync.PreferencesHelper;
import app.ui.AddAgentFragment;
import app.ui.ProfilesFragment;
import app.ui.QueueAdminFragment;
import app.ui.QueuesFragment;

import backend.StubBackend;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.MyFoneSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The drawer pages' remaining jobs, signed in as the seeded user Anna after a full sync:
 * autoswitch, adding a colleague and an external number to a queue, an ad-hoc conference and each
 * settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesJobsTest {
    /**
     * Set fresh in signInAndSync for each test and handed to SignedIn.stop afterwards; read
     * directly only by the contact export test.
     */
    private StubBackend backend;

    @Before
    public void signInAndSync() throws Exception {
        // The backend has to be running before sign-in, because the sign-in and the sync both
        // reach it through RestClient.
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // The condition requires exactly five contacts, so every test below starts with the seeded
        // address book fully loaded, and with queues and profiles already present for the queue
        // and profile pages.
        SignedIn.syncAndAwait(() -> App.getAccountInfo().queues != null && App.getAccountInfo().profiles != null
                && App.getContactStore().getContacts().size() == 5);
    }

    @After
    public void stop() {
        // JUnit runs this after each test, failed ones included, so the backend is always handed
        // to SignedIn.stop.
        SignedIn.stop(backend);
    }

    /**
     * Runs a blocking backend read and turns any checked exception into an AssertionError. This
     * lets the read sit inside await lambdas and assertions that allow no throws clause, and a
     * failed call fails the test instead of reading as false.
     */
    private static <T> T backendState(Callable<T> read) {
        try {
            return read.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The theme is set before setup, because setup creates the activity and inflates views that
     * need the app theme's attributes. commitNow adds the fragment synchronously, so its view and
     * binding exist when this returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Measures and lays out the list at 480 by 2000 pixels so RecyclerView creates view holders;
     * without a layout pass, findViewHolderForAdapterPosition finds no holder for any position.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void autoswitchTurnedOnOnTheProfilesPageReachesTheBackend() throws Exception {
        ProfilesFragment profiles = new ProfilesFragment();
        host(profiles);
        // The switch starts off after the sync; the click below must turn it on.
        assertFalse(profiles.autoswitch.getState());

        profiles.autoswitch.performClick();
        // Polls until the profile options read from the backend become true, since the click's
        // request runs asynchronously.
        await(() -> backendState(() -> RestClient.getApi().getProfile().execute().body().getOptions()));
        assertTrue(backendState(() -> RestClient.getApi().getProfile().execute().body().getOptions()));
        // The switch state is checked only once the switch is visible again, waiting out any time
        // in which the page hides it.
        await(() -> profiles.autoswitch.getVisibility() == View.VISIBLE);
        assertTrue(profiles.autoswitch.getState());
    }

    private static Queue.Agent salesAgent(long contactId) {
        // Returns the agent of the backend's first queue whose contact id matches, or null when
        // none does; the colleague test relies on that null to prove the removal. The null check
        // comes first because comparing a null Long with a long would throw on unboxing.
        for (Queue.Agent agent : backendState(() -> RestClient.getApi().getQueues().execute().body().get(0).getAgents())) {
            if (agent.getContactId() != null && agent.getContactId() == contactId) {
                return agent;
            }
        }
        return null;
    }

    /** The Queues page with the admin page of "Sales line" over it, the way its "Manage queue" opens it. */
    private static QueueAdminFragment salesAdmin() {
        // The admin page goes into the Queues page's child fragment manager, so its
        // getParentFragment is the Queues page, which addToQueue passes on.
        // executePendingTransactions makes the add happen before the page is returned.
        QueuesFragment queues = new QueuesFragment();
        host(queues);
        QueueAdminFragment admin = new QueueAdminFragment();
        Bundle args = new Bundle();
        args.putLong("QUEUE_ID_EXTRA", 201L);
        admin.setArguments(args);
        queues.getChildFragmentManager().beginTransaction().add(R.id.child_fragment_container, admin).addToBackStack(null).commit();
        queues.getChildFragmentManager().executePendingTransactions();
        return admin;
    }

    /** Picks an entry of the admin page's "add" button (0: a colleague, 1: an external number). */
    private static void addToQueue(QueueAdminFragment admin, int option) {
        // The click goes through a ScreenClickDispatcher built for the page and its parent, with 8
        // passed as is. The latest dialog is then taken as the add menu and its item at option is
        // clicked, and idling the main looper runs whatever that choice posted.
        new ScreenClickDispatcher(admin, admin.getParentFragment(), 8).onClick(admin.getView());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view with the id in the admin page's row at the position. */
    private static String shownAt(QueueAdminFragment admin, int position, int id) {
        // Lays the list out first so the holder at the position exists, then reads the text of the
        // view with the given id inside that row.
        return ((TextView) laidOut(admin.binding.recyclerView).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The names the admin page lists; none while a request holds the page. */
    private static List<String> listed(QueueAdminFragment admin) {
        List<String> names = new ArrayList<>();
        // The spinner is checked on every pass, so a list read while the page shows its spinner
        // comes back empty rather than half updated. await calls that compare names or sizes
        // therefore wait out the page's request.
        for (int i = 0; admin.binding.spinner.getVisibility() == View.GONE && i < admin.binding.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(shownAt(admin, i, R.id.agent_name));
        }
        return names;
    }

    /** Removes the agent listed at the position through its row's remove button. */
    private static void remove(QueueAdminFragment admin, int position) {
        // Clicks the row's remove button, then confirms with the positive button of the dialog
        // that opens; the removal finishes asynchronously, so callers await the shorter list.
        laidOut(admin.binding.recyclerView).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.remove_agent_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aColleagueAddedToAQueueIsShownInQueueAdminAndRemovedAgain() throws Exception {
        QueueAdminFragment admin = salesAdmin();
        addToQueue(admin, 0);
        // The admin page's fragment manager holds the admin page at index 0, so the add page
        // opened by the menu choice is at index 1.
        AddAgentFragment add = (AddAgentFragment) admin.getParentFragmentManager().getFragments().get(1);
        // The add page fills its list asynchronously.
        await(() -> add.adapter.items.size() > 0);
        RecyclerView list = laidOut(add.binding.recyclerView);
        // Every item whose contact carries the colleague's name is clicked; items without a
        // contact are passed over by the null check.
        for (int i = 0; i < add.adapter.items.size(); i++) {
            if (add.adapter.items.get(i).contact != null && "Clara Nielsen".equals(add.adapter.items.get(i).contact.contact.getName())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        AppCompatActivity activity = (AppCompatActivity) admin.requireActivity();
        // The row click starts the subscribe dialog for a result. The test builds that activity
        // itself from the recorded intent and later feeds its result code back with receiveResult,
        // since Robolectric starts no activity on its own.
        Intent subscribe = shadowOf(activity).getNextStartedActivityForResult().intent;
        QueueSubscribeDialogActivity dialog = Robolectric.buildActivity(QueueSubscribeDialogActivity.class, subscribe).setup().get();
        LinearLayout phones = dialog.findViewById(R.id.phones_container);
        // The dialog loads the colleague's phones asynchronously, and exactly one is expected.
        await(() -> phones.getChildCount() == 1);
        ((MyFoneSwitch) phones.getChildAt(0).findViewById(R.id.phone_switch)).performClick();
        dialog.findViewById(R.id.positive_button).performClick();
        await(() -> dialog.isFinishing());
        shadowOf(activity).receiveResult(subscribe, shadowOf(dialog).getResultCode(), null);
        await(() -> listed(admin).contains("Clara Nielsen"));
        // The backend now has the agent with contact id 1003 on its first queue, with phone 7004
        // as that agent's first phone.
        assertEquals(7004L, salesAgent(1003L).getPhones().get(0).getId());
        // The new agent is listed after the three seeded entries, one of which is an external
        // number.
        assertEquals(Arrays.asList("Anna Holm", "Bo Kristensen", "+4511223344", "Clara Nielsen"), listed(admin));

        // Position 3 is the row just added, the last one in the list above.
        remove(admin, 3);
        await(() -> listed(admin).size() == 3);
        assertEquals(Arrays.asList("Anna Holm", "Bo Kristensen", "+4511223344"), listed(admin));
        assertNull(salesAgent(1003L));
    }

    @Test
    public void anExternalNumberAddedToAQueueGetsAPriorityAndIsRemovedAgain() throws Exception {
        QueueAdminFragment admin = salesAdmin();
        addToQueue(admin, 1);
        // Choosing the external number opens a text input dialog, which is now the latest dialog.
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.input)).setText("+4599887766");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> listed(admin).contains("+4599887766"));
        // The three seeded agents plus the new number make four on the backend's first queue.
        assertEquals(4, backendState(() -> RestClient.getApi().getQueues().execute().body().get(0).getAgents()).size());

        // The new number sits in row 3, the last row; clicking its priority area opens a dialog
        // with a number picker.
        laidOut(admin.binding.recyclerView).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.call_priority_wrapper).performClick();
        AlertDialog priority = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) priority.findViewById(R.id.number_picker)).setValue(9);
        priority.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for all four rows and for row 3 to show 9, because listed returns nothing while
        // the spinner is up.
        await(() -> listed(admin).size() == 4 && "9".equals(shownAt(admin, 3, R.id.call_priority)));
        assertEquals("9", shownAt(admin, 3, R.id.call_priority));
        // The backend keeps the priority on the first phone of the fourth agent in its first
        // queue.
        assertEquals(9, backendState(() -> RestClient.getApi().getQueues().execute().body().get(0).getAgents()).get(3).getPhones().get(0).getPriority());

        remove(admin, 3);
        await(() -> listed(admin).size() == 3);
        assertFalse(listed(admin).contains("+4599887766"));
        assertEquals(3, backendState(() -> RestClient.getApi().getQueues().execute().body().get(0).getAgents()).size());
    }

    /** The event as the broker delivers it to the app. */
    private static void deliver(String event) {
        // Parses the JSON into an EventEnvelope and runs an AmqpEventTask on the calling thread
        // with both the parsed envelope and the raw text, passing 4 as is.
        new AmqpEventTask(CallEvents.gson.fromJson(event, EventEnvelope.class), event, 4).run();
    }

    @Test
    public void queueMemberEventsSwitchTheColleaguesPhoneInTheQueue() throws Exception {
        // Looks in queue 201 of the local account info for phone 7003 of the agent with contact id
        // 1002. Other agents contribute an empty list, so desk stays null if that phone is absent
        // and the first assertion throws.
        Queue.QueuePhone desk = null;
        for (Queue.Agent agent : App.getAccountInfo().findQueue(201L).getAgents()) {
            for (Queue.QueuePhone phone : agent.getContactId() != null && agent.getContactId() == 1002L ? agent.getPhones() : List.<Queue.QueuePhone>of()) {
                desk = phone.getId() == 7003L ? phone : desk;
            }
        }
        assertTrue(desk.isAdded());

        // The events name employee 102 and phone 7003. They switch the same local phone object
        // found above, with no sync in between.
        deliver("{\"eventName\":\"QueueMemberRemoved\",\"queueId\":201,\"employeeId\":102,\"phoneId\":7003}");
        assertFalse(desk.isAdded());
        deliver("{\"eventName\":\"QueueMemberAdded\",\"queueId\":201,\"employeeId\":102,\"phoneId\":7003}");
        assertTrue(desk.isAdded());
    }

    @Test
    public void anAdHocConferenceWithAContactAndATypedNumberReachesTheBackend() throws Exception {
        StartAdHocConferenceActivity adHoc = Robolectric.buildActivity(StartAdHocConferenceActivity.class).setup().get();
        // A search confirmed with the done action adds a recipient; this first one is cleared
        // again to check that the clear button empties the container.
        adHoc.searchField.setText("Bo Kristensen");
        adHoc.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        adHoc.binding.clearButton.performClick();
        assertEquals(0, adHoc.binding.recipientsContainer.getChildCount());
        adHoc.searchField.setText("Mikkel Sand");
        adHoc.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A typed number is accepted as a recipient next to the contact found by name, which makes
        // two.
        adHoc.searchField.setText("+4587654321");
        adHoc.searchField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling runs whatever the editor actions posted before the recipients are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adHoc.binding.recipientsContainer.getChildCount());

        adHoc.binding.startButton.performClick();
        await(() -> adHoc.isFinishing());
        assertTrue("the ad-hoc screen stayed open", adHoc.isFinishing());
        ConferenceRoom created = null;
        // The new room is matched by the ad hoc title string; if several rooms share it, the last
        // one listed is kept.
        for (ConferenceRoom room : RestClient.getApi().getConferences().execute().body()) {
            created = room.getName().equals(adHoc.getString(R.string.conference_ad_hoc_title)) ? room : created;
        }
        assertNotNull("no new room on the backend", created);
        // The room counts both recipients.
        assertEquals(2, created.getNumberOfPersons());
    }

    /** A settings switch shown on is switched off, and the backend holds it off. */
    private static void switchOffReachesTheBackend(MyFoneSwitch toggle, Callable<Boolean> enabledAtBackend) throws Exception {
        // Waits until the switch is visible, then requires it to start on.
        await(() -> toggle.getVisibility() == View.VISIBLE);
        assertTrue(toggle.getState());

        toggle.performClick();
        // Polls the backend until the setting reads off, since the click's request runs
        // asynchronously.
        await(() -> !backendState(enabledAtBackend));
        assertFalse(backendState(enabledAtBackend));
    }

    @Test
    public void callWaitingSwitchedOffReachesTheBackend() throws Exception {
        SettingsCallWaitingActivity settings = Robolectric.buildActivity(SettingsCallWaitingActivity.class).setup().get();
        switchOffReachesTheBackend(settings.binding.callWaitingSwitch,
                () -> RestClient.getApi().getCallWaiting().execute().body().isEnabled());
    }

    @Test
    public void aPushKindTurnedOnReachesTheBackend() throws Exception {
        // Push is enabled in preferences before the screen starts; the test then waits until the
        // second switch becomes enabled.
        PreferencesHelper.setPushEnabled(true);
        SettingsNotificationsActivity settings = Robolectric.buildActivity(SettingsNotificationsActivity.class).setup().get();
        await(() -> settings.binding.switchTwo.isEnabled());
        assertFalse(settings.binding.switchTwo.getState());

        settings.binding.switchTwo.performClick();
        // The backend keeps selections per device, keyed by the client UUID held in preferences.
        String device = PreferencesHelper.getClientUuid();
        // Waits until the backend holds at least one selection for this device; the first one must
        // be of type missedcall.
        await(() -> !backendState(() -> RestClient.getApi().getNotificationSelections(device).execute().body()).isEmpty());
        NotificationSelection selection = RestClient.getApi().getNotificationSelections(device).execute().body().get(0);
        assertEquals("missedcall", selection.getType());
        assertTrue(settings.binding.switchTwo.getState());
    }

    @Test
    public void voicemailSwitchedOffReachesTheBackend() throws Exception {
        SettingsVoiceMailActivity settings = Robolectric.buildActivity(SettingsVoiceMailActivity.class).setup().get();
        switchOffReachesTheBackend(settings.binding.voicemailSwitch,
                () -> RestClient.getApi().getVoicemailSettings().execute().body().isEnabled());
    }

    /** The phone's address book with one contact, as the contacts provider answers. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                c.addRow(new Object[] {"1", "Sofie Berg", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"data1", "contact_id"});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // The spaces around the number let the test below check that the export sends it
                // trimmed.
                c.addRow(new Object[] {" +4520304050 ", "1"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                c.addRow(new Object[] {"sofie@berg.example", "1"});
            }
            return c;
        }

        /**
         * Returning true lets Robolectric set the provider up; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void thePhonesContactsAreExportedToTheBackend() throws Exception {
        // Registers the provider under the contacts authority and grants READ_CONTACTS, so the
        // contact store can read the address book.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_CONTACTS);
        // the store reads the address book quickly first, then again with numbers and emails
        App.getContactStore().permissionContacts = null;
        // Clearing permissionContacts and calling getContacts starts the read anew; the await then
        // waits for the second pass that brings phone numbers.
        App.getContactStore().getContacts();
        await(() -> App.getContactStore().permissionContacts.get(0).getPhoneNumbers().length == 1);
        SettingsContactsActivity settings = Robolectric.buildActivity(SettingsContactsActivity.class).setup().get();

        settings.binding.content.performClick();
        // The backend records exported contacts per employee, here id 101; polls until some
        // arrive.
        await(() -> backend.exportedContacts(101L) != null);
        String exported = String.valueOf(backend.exportedContacts(101L));
        // The exported text doubles as the failure message, and the number has to appear trimmed
        // inside a JSON array.
        assertTrue(exported, exported.contains("\"name\":\"Sofie Berg\"") && exported.contains("[\"+4520304050\"]"));
    }

    @Test
    public void thePermissionsPageRequestsContactsAndOpensTheAppsSystemSettings() throws Exception {
        SettingsPermissionActivity settings = Robolectric.buildActivity(SettingsPermissionActivity.class).setup().get();
        // No permission is granted in this test, so the contacts status shows the missing text.
        assertEquals(settings.getString(R.string.settings_permission_missing),
                ((android.widget.TextView) settings.findViewById(R.id.contacts_status)).getText().toString());

        settings.findViewById(R.id.contacts_button).performClick();
        // The contacts button must request READ_CONTACTS first; the app settings button must start
        // an activity with the application details settings action.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        settings.findViewById(R.id.app_settings_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
