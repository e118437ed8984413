/*
 * Robolectric tests that drive the main screen, the note screen and the profile picker while
 * signed in, then check both the views and what the backend returns through RestClient. Before
 * each test, SignedIn starts a backend, signs Anna in and waits for the first sync to fill App's
 * account info and stores; after each test, that same backend is stopped. Each test builds a fresh
 * activity and taps real views. It then either idles the main looper or polls with SignedIn.await
 * until the asynchronous loads and posts settle. App's stores and PreferencesHelper are static, so
 * every test relies on @Before and @After to give it a freshly synced user.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HomeWidgetAdapter.WidgetItem;
import app.model.Contact;
import app.model.NavigationItem;
import app.model.Profile;
import app.network.RestClient;
import app.sync.PreferencesHelper;
import app.ui.ContactsFragment;
import app.ui.DialerFragment;
import app.ui.HomeFragment;
import app.ui.ProfilesFragment;

import backend.StubBackend;

import com.google.gson.Gson;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen's jobs, signed in as the seeded user Anna against the stand-in backend after a
 * full sync: Home's widgets, a new note, the dialer's name lookup and log out from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    private StubBackend backend;

    @Before
    public void signInAndSync() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // The sync is only treated as done when queues, profiles, sort requests, exactly five
        // contacts and the voicemails are all present, so no test races the first load. For
        // example, the Home widgets need both queues and voicemails.
        SignedIn.syncAndAwait(() -> App.getAccountInfo().queues != null && App.getAccountInfo().profiles != null
                && App.getAccountInfo().sortRequests != null && App.getContactStore().getContacts().size() == 5
                && App.getQueueStore().getVoicemails() != null);
    }

    @After
    public void stop() {
        // Stopping here means the next test's @Before starts and signs in against its own backend
        // rather than reusing this one.
        SignedIn.stop(backend);
    }

    /**
     * The Home tab's entry holds a container fragment, and HomeFragment lives in that container's
     * child fragment manager, so the search goes through the children. Returns null when no
     * HomeFragment has been attached yet, which the caller asserts against.
     */
    private static HomeFragment homeOf(MainActivity main) {
        Fragment container = main.tabs.get(NavigationItem.HOME).fragment;
        for (Fragment f : container.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first widget whose type matches, or null. The test below uses 4 for the queue
     * widget and 5 for voicemail, going by its assertion messages.
     */
    private static WidgetItem itemOfType(List<WidgetItem> items, int type) {
        for (WidgetItem item : items) {
            if (item.type == type) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void homeOpensWithTheWidgetsFilledFromTheBackend() throws Exception {
        // setup() runs create, start and resume, so the activity has already picked its starting
        // tab before currentTab is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NavigationItem.HOME, main.currentTab);
        HomeFragment home = homeOf(main);
        assertNotNull("no Home page on the Home tab", home);
        // The widget list fills in asynchronously after resume, so this polls until both widget
        // types are in the adapter's items.
        await(() -> itemOfType(home.widgetAdapter.items, 4) != null && itemOfType(home.widgetAdapter.items, 5) != null);

        WidgetItem queues = itemOfType(home.widgetAdapter.items, 4);
        assertNotNull("no queue widget", queues);
        // Anna's synced account info has two queues, and the queue widget must carry both of them.
        assertEquals(2, queues.queues.size());
        assertNotNull("no voicemail on Home", itemOfType(home.widgetAdapter.items, 5));
        // the Home/Notes switch stands in the toolbar title's place
        assertTrue(main.findViewById(R.id.text_view_notes).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_title).getVisibility());
    }

    @Test
    public void aNewNoteReachesTheBackend() throws Exception {
        // Passes 101 under the note screen's user extra key; with no note attached, the screen
        // opens as a new note.
        Intent intent = new Intent(App.instance, NoteActivity.class).putExtra("NOTE_ACTIVITY_USER_EXTRA", 101L);
        TimeZone zone = TimeZone.getDefault();
        // UTC is the default only while the activity is built, and the finally block restores the
        // old zone even if setup throws, so no other test inherits it. The check below uses epoch
        // seconds, which do not depend on the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        NoteActivity note;
        try {
            note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        } finally {
            TimeZone.setDefault(zone);
        }
        // a new note expires 20 minutes from now, whatever the device's zone
        assertEquals(System.currentTimeMillis() / 1000 + 20 * 60, note.getExpiration(), 60);
        // Runs posts delayed up to 300 ms before checking that a new note shows no delete button.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, note.findViewById(R.id.note_text_view_delete).getVisibility());
        ((EditText) note.findViewById(R.id.edit_text_note_body)).setText("Back at 14");
        // Lets the main looper handle the text change before the save button in the toolbar's
        // right slot is tapped.
        ShadowLooper.idleMainLooper();
        ((ViewGroup) note.findViewById(R.id.toolbar_right_view)).getChildAt(0).performClick();
        // Saving finishes the screen only after the backend answers, so this polls until the
        // activity is finishing.
        await(() -> note.isFinishing());

        assertTrue("the note screen stayed open", note.isFinishing());
        // Reads the notes back with a synchronous Retrofit call and serializes them to JSON, so
        // one contains() check finds the text and the whole body appears in the failure message.
        String notes = new Gson().toJson(RestClient.getApi().getEmployeeNotes().execute().body());
        assertTrue(notes, notes.contains("Back at 14"));
    }

    @Test
    public void aNotesTimePickerComesBackAfterARotationAndSetsTheTime() throws Exception {
        Intent intent = new Intent(App.instance, NoteActivity.class).putExtra("NOTE_ACTIVITY_USER_EXTRA", 101L);
        ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        // Tapping the overlay opens the time picker as a DialogFragment, and idling commits that
        // fragment transaction before the activity is recreated.
        controller.get().getBinding().overlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() plays the part of a rotation: the fragment manager restores the picker under
        // its tag on the new activity instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        NoteActivity rotated = controller.get();
        DialogFragment shown = (DialogFragment) rotated.getSupportFragmentManager().findFragmentByTag("timePickerFragment");
        TimePickerDialog picker = (TimePickerDialog) shown.getDialog();
        // Setting 23:59 and confirming proves that the restored dialog's listener reaches the
        // rotated activity's calendar and not the destroyed one's.
        picker.updateTime(23, 59);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, rotated.getCalendar().get(Calendar.HOUR_OF_DAY));
        assertEquals(59, rotated.getCalendar().get(Calendar.MINUTE));
    }

    @Test
    public void aRecreatedMainScreenShowsOnePage() throws Exception {
        // After recreate the fragment manager restores its pages; if the activity added its pages
        // again on top of those, more than one visible page would be counted below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the page container and not hidden are counted; hidden tabs
            // and other fragments are ignored.
            if (page.getId() == R.id.fragment_container && !page.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void aTypedNumberShowsTheMatchingContactsName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the call label switches to the dialer tab, and idling lets the tab's fragment
        // transaction commit before its view is used.
        main.tabBar.callLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialerFragment dialer = (DialerFragment) main.tabs.get(NavigationItem.DIALER).fragment;
        // The keys are pressed in this order to build 22334455, the number the lookup must match
        // to a synced contact.
        int[] digits = {R.id.number_2, R.id.number_2, R.id.number_3, R.id.number_3,
                R.id.number_4, R.id.number_4, R.id.number_5, R.id.number_5};
        for (int id : digits) {
            dialer.getView().findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("22334455", ((EditText) dialer.getView().findViewById(R.id.phone_number)).getText().toString());
        // The name comes from the synced contacts, so this also depends on the sync awaited in
        // @Before.
        assertEquals("Mikkel Sand", ((TextView) dialer.getView().findViewById(R.id.phone_number_name)).getText().toString());
    }

    @Test
    public void logOutFromTheDrawerReturnsToLoginWithTheStoresEmpty() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started during setup, so the first one recorded afterwards is the one
        // started by logging out.
        shadowOf(App.instance).clearNextStartedActivities();
        main.findViewById(R.id.log_out_label).performClick();
        // Logging out runs asynchronously, so this polls until some activity has been started.
        await(() -> shadowOf(App.instance).peekNextStartedActivity() != null);

        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertNotNull("log out opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After log out the contact store must be empty, the queues cleared and the stored user id
        // back to 0.
        assertTrue(App.getContactStore().getContacts().isEmpty());
        assertNull(App.getAccountInfo().queues);
        assertEquals(0L, PreferencesHelper.getUserInformation().getUserId());
    }

    @Test
    public void theDrawerOpensProfilesAndAProfileIsActivatedOnTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer's items load asynchronously, so this waits until they exist before rows are
        // looked up.
        await(() -> !main.drawerAdapter.items.isEmpty());
        RecyclerView drawerList = main.findViewById(R.id.drawer_list);
        // A RecyclerView has no bound rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without these two calls.
        drawerList.measure(0, 0);
        drawerList.layout(0, 0, 600, 2000);
        View profilesRow = null;
        // The profiles row is found by its title resource rather than by a fixed position, so
        // reordering the drawer does not break the test.
        for (int i = 0; i < main.drawerAdapter.items.size(); i++) {
            if (main.drawerAdapter.items.get(i).titleRes == R.string.menu_option_profiles) {
                profilesRow = drawerList.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        profilesRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationItem.PROFILES, main.currentTab);
        // Profiles is reached through main.fragments, a different map from the tabs map used for
        // the tab-bar pages.
        ProfilesFragment profiles = (ProfilesFragment) main.fragments.get(NavigationItem.PROFILES);
        assertEquals("At work", profiles.activeProfileName.getText().toString());
        // Anna has three profiles, and the one named At work is active after the sync.
        assertEquals(3, profiles.profilesList.getChildCount());

        // The picker is built directly with 301 as the preselected profile. Tapping the third row
        // and confirming must then activate profile 303 on the backend.
        Intent intent = new Intent(main, SelectActiveProfileDialogActivity.class).putExtra("SELECTED_ACTIVE_PROFILE", 301L);
        SelectActiveProfileDialogActivity select = Robolectric.buildActivity(SelectActiveProfileDialogActivity.class, intent).setup().get();
        LinearLayout rows = select.findViewById(R.id.container);
        rows.getChildAt(2).performClick();
        select.findViewById(R.id.positive_button).performClick();
        await(() -> select.isFinishing());

        boolean lunchActive = false;
        for (Profile p : RestClient.getApi().getProfile().execute().body().getSettings()) {
            // The |= keeps the flag true once profile 303 is found active, whatever order the
            // backend returns the profiles in.
            lunchActive |= p.getId() == 303L && p.isActive();
        }
        assertTrue("Lunch is not active on the backend", lunchActive);
    }

    /**
     * Turns contacts into their names for the list comparisons and readable failure messages
     * below.
     */
    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact c : contacts) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void theContactsTabShowsContactsAndSearchNarrowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabBar.contactsLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactsFragment contacts = (ContactsFragment) main.tabs.get(NavigationItem.CONTACTS).fragment;
        // The adapter is null until the tab's first load, so the check guards against null before
        // reading its contacts.
        await(() -> contacts.contactsAdapter != null && names(contacts.contactsAdapter.contacts).contains("Mikkel Sand"));
        assertTrue(names(contacts.contactsAdapter.contacts).toString(), contacts.contactsAdapter.contacts.size() > 1);

        contacts.searchView.searchField.setText("Mikkel");
        // The search narrows the list asynchronously, so this waits until exactly one contact is
        // left.
        await(() -> contacts.contactsAdapter.contacts.size() == 1);
        assertEquals(List.of("Mikkel Sand"), names(contacts.contactsAdapter.contacts));
    }
}
