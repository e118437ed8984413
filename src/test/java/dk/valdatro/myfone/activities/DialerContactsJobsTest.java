/*
 * Covers the main screen's dialer and contacts tabs and ContactDetailsActivity, with the user
 * signed in and a sync finished before each test. Tests reach fragments through MainActivity's tab
 * map after clicking tab labels and idling the main looper. They lay RecyclerViews out by hand to
 * get bound rows, then compare what the rows show with the contact store and with the favourites
 * the backend holds. One test feeds an EmployeeStatusChanged event through AmqpEventTask and
 * checks that only the matching row's status dot changes, including after rows are reused by a
 * search and a tab switch.
 */
package dk.valdatro.myfone.activities;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ContactFilter;
import app.adapters.ContactsAdapter;
import app.amqp.EventEnvelope;
import app.eventbus.CallEvents;
import app.events.AmqpEventTask;
import app.model.Contact;
import app.model.ContactGroup;
import app.model.NavigationItem;
import app.network.RestClient;
import app.sync.SyncHelper;
import app.ui.ContactsFragment;
import app.ui.DialerFragment;

import backend.StubBackend;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialer's call button, the contacts pages and a contact's card, signed in as the seeded user
 * Anna against the stand-in backend after a full sync.
 */
@RunWith(RobolectricTestRunner.class)
public class DialerContactsJobsTest {
    private StubBackend backend;

    @Before
    public void signInAndSync() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // The wait covers the contact count and every store field the tests read, so no test
        // starts on a half-filled store.
        SignedIn.syncAndAwait(() -> App.getContactStore().getContacts().size() == 5 && App.getContactStore().groupedContacts != null
                && App.getContactStore().getFilteredContacts() != null && App.getEmployeeStore().contacts != null);
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * Opens MainActivity on the contacts tab and returns the fragment once its adapter holds at
     * least one item.
     */
    private static ContactsFragment openContacts() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabBar.contactsLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactsFragment contacts = (ContactsFragment) main.tabs.get(NavigationItem.CONTACTS).fragment;
        await(() -> !contacts.contactsAdapter.items.isEmpty());
        return contacts;
    }

    /**
     * Measuring and laying out at 600 by 4000 binds enough rows for the positions the tests use to
     * have a view holder; a position outside that area would give null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(List<?> entries) {
        List<String> names = new ArrayList<>();
        for (Object e : entries) {
            // Entries that are not Contact are cast to ContactGroup, so a list holding any other
            // type throws ClassCastException.
            names.add(e instanceof Contact ? ((Contact) e).getName() : ((ContactGroup) e).name);
        }
        return names;
    }

    private static List<Long> favoritesOnTheBackend() {
        try {
            // Asks the backend directly for the favourite ids and wraps IOException, so callers
            // need not handle the checked exception.
            return RestClient.getApi().getFavoriteContacts().execute().body().getIds();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theCallButtonCallsTheTypedNumber() throws Exception {
        // Both permissions are granted up front, and the test then expects an ACTION_CALL intent
        // from the call button.
        shadowOf(App.instance).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabBar.callLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialerFragment dialer = (DialerFragment) main.tabs.get(NavigationItem.DIALER).fragment;
        // Taps 2, 2, 3, 3, so the call intent must carry tel:2233, and the number field must be
        // empty afterwards.
        for (int id : new int[] {R.id.number_2, R.id.number_2, R.id.number_3, R.id.number_3}) {
            dialer.getView().findViewById(id).performClick();
        }
        dialer.getView().findViewById(R.id.call_button).performClick();

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:2233", call.getData().toString());
        assertEquals("", ((EditText) dialer.getView().findViewById(R.id.phone_number)).getText().toString());
    }

    @Test
    public void eachPageListsItsContactsAndADepartmentOffersMailAndSms() throws Exception {
        ContactsFragment contacts = openContacts();
        String[] expected = {
                "[Anna Holm, Bo Kristensen, Clara Nielsen, Fjordhotellet Reception, Mikkel Sand]",
                "[Anna Holm, Bo Kristensen, Clara Nielsen]",
                "[Fjordhotellet Reception, Mikkel Sand]",
                "[]",
                "[Sales, Support]"};
        // Tabs are selected by each filter's ordinal, so expected is indexed the same way and must
        // follow the enum's order.
        for (ContactFilter filter : ContactFilter.values()) {
            contacts.tabLayout.getTabAt(filter.ordinal()).select();
            await(() -> contacts.contactsAdapter.displayMode == filter);
            // The departments filter keeps its entries in a separate list of groups, which names
            // reads through the ContactGroup branch.
            List<?> shown = filter == ContactFilter.DEPARTMENTS
                    ? contacts.contactsAdapter.departments : contacts.contactsAdapter.contacts;
            assertEquals(filter.name(), expected[filter.ordinal()], names(shown).toString());
        }
        assertEquals("[Bo Kristensen, Fjordhotellet Reception]", names(contacts.contactsAdapter.favorites).toString());

        // the list reads: favourites header, favourites row, then the departments
        row(contacts.recyclerView, 2).findViewById(R.id.dot_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dot menu opens an AlertDialog whose list must offer exactly the email and SMS
        // options, in that order.
        ListAdapter options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(2, options.getCount());
        assertEquals(App.instance.getString(R.string.contact_department_option_email_label), options.getItem(0));
        assertEquals(App.instance.getString(R.string.contact_department_option_sms_label), options.getItem(1));
    }

    private static int positionOf(ContactsFragment contacts, String name) {
        // Skips entries without a contact and stops at the first contact with the given name; if
        // the name is absent, the scan runs past the end and throws.
        int position = 0;
        while (contacts.contactsAdapter.items.get(position).contact == null
                || !name.equals(contacts.contactsAdapter.items.get(position).contact.contact.getName())) {
            position++;
        }
        return position;
    }

    private static int statusDot(ProfileImageAndStatusView view) {
        Drawable dot = view.statusView.getBackground();
        // Gives the resource id the status background was created from, or 0 when the view has no
        // background.
        return dot == null ? 0 : shadowOf(dot).getCreatedFromResId();
    }

    /** The dot each bound contact row shows, by name; 0 where it shows none. */
    private static Map<String, Integer> rowDots(ContactsFragment contacts) {
        // Only ContactViewHolder rows are collected, and a row whose status view is not visible
        // maps to 0. The TreeMap orders entries by name, so the string form is stable enough to
        // compare.
        RecyclerView list = contacts.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        Map<String, Integer> dots = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ContactsAdapter.ContactViewHolder) {
                ProfileImageAndStatusView image = ((ContactsAdapter.ContactViewHolder) holder).profileImage;
                // The adapter position is taken from the holder, because child order need not
                // match adapter order.
                dots.put(contacts.contactsAdapter.items.get(holder.getAdapterPosition()).contact.contact.getName(),
                        image.statusView.getVisibility() == View.VISIBLE ? statusDot(image) : 0);
            }
        }
        return dots;
    }

    @Test
    public void theDrawerAndTheContactsListShowPicturesAndStatusesAndAStatusEventChangesItsRow() throws Exception {
        // a picture that failed in an earlier test (another backend) is not held back for minutes here
        SyncHelper.idMap.clear();
        ContactsFragment contacts = openContacts();
        ProfileImageAndStatusView own = contacts.getActivity().findViewById(R.id.user_image);
        ProfileImageAndStatusView anna = row(contacts.recyclerView, positionOf(contacts, "Anna Holm")).findViewById(R.id.profile_image);
        ProfileImageAndStatusView bo = row(contacts.recyclerView, positionOf(contacts, "Bo Kristensen")).findViewById(R.id.profile_image);
        // Pictures and statuses load asynchronously, so the test waits for both avatars and the
        // red dot before asserting.
        await(() -> own.avatarBytes != null && anna.avatarBytes != null && statusDot(anna) == R.drawable.status_indicator_red);

        // Anna's own status (1) and picture in the drawer and on her row; Bo has no picture
        assertEquals("AH", own.initialsView.getText().toString());
        assertEquals(R.drawable.status_indicator_red, statusDot(own));
        assertNotNull(own.avatarBytes);
        assertNotNull(anna.avatarBytes);
        assertEquals("BK", bo.initialsView.getText().toString());
        assertEquals(View.GONE, bo.unknownContactView.getVisibility());
        assertEquals(R.drawable.status_indicator_blue, statusDot(bo));

        // The event sets status 4 for employee 102 and runs directly on the current thread; the
        // last argument 4 is passed as is.
        String event = "{\"eventName\":\"EmployeeStatusChanged\",\"employeeId\":102,\"status\":4}";
        new AmqpEventTask(CallEvents.gson.fromJson(event, EventEnvelope.class), event, 4).run();
        await(() -> statusDot(bo) == R.drawable.status_indicator_grey);
        assertEquals(R.drawable.status_indicator_grey, statusDot(bo));
        // The other row keeps its dot, so the event changed only the matching employee's row.
        assertEquals(R.drawable.status_indicator_red, statusDot(anna));

        // rows the list reuses after a search and a tab switch show their own contact's dot, none for shared contacts
        contacts.searchView.searchField.setText("an");
        // After searching for "an", one row must keep its red dot and the other must show none, so
        // a reused row carries no earlier dot.
        String searched = "{Anna Holm=" + R.drawable.status_indicator_red + ", Mikkel Sand=0}";
        await(() -> rowDots(contacts).toString().equals(searched));
        assertEquals(searched, rowDots(contacts).toString());
        // The search is cleared before the tab switch so the common-contacts tab shows its full
        // list.
        contacts.searchView.searchField.setText("");
        contacts.tabLayout.getTabAt(ContactFilter.COMMON_CONTACTS.ordinal()).select();
        await(() -> rowDots(contacts).toString().equals("{Fjordhotellet Reception=0, Mikkel Sand=0}"));
        assertEquals("{Fjordhotellet Reception=0, Mikkel Sand=0}", rowDots(contacts).toString());
    }

    @Test
    public void aContactsCardShowsNumbersAndAppointmentsAndTogglesTheFavourite() throws Exception {
        ContactsFragment contacts = openContacts();
        row(contacts.recyclerView, positionOf(contacts, "Clara Nielsen")).performClick();
        Intent opened = shadowOf(contacts.getActivity()).getNextStartedActivity();
        ContactDetailsActivity card = Robolectric.buildActivity(ContactDetailsActivity.class, opened).setup().get();
        LinearLayout appointments = card.findViewById(R.id.appointment_list);
        // Appointments load after the card opens, so the wait is on that list; the numbers are
        // already present by then.
        await(() -> appointments.getChildCount() == 1);

        LinearLayout numbers = card.findViewById(R.id.phone_number_container);
        assertEquals(1, numbers.getChildCount());
        assertEquals("+4528101003", ((TextView) numbers.getChildAt(0).findViewById(R.id.number_value)).getText().toString());
        assertEquals("Vacation", ((TextView) appointments.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Clara has a note: her name stays on the card, and its add button opens the phone's editor on her
        assertEquals("Clara Nielsen", ((TextView) card.findViewById(R.id.name)).getText().toString());
        card.findViewById(R.id.add_button).performClick();
        Intent editor = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, editor.getAction());
        assertEquals("Clara Nielsen", editor.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+4528101003", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        TextView favourite = card.findViewById(R.id.favorite_button);
        assertEquals(card.getString(R.string.contact_details_add_favorite), favourite.getText().toString());
        favourite.performClick();
        // The backend's favourite list is polled until this contact's id appears, showing the
        // toggle reached the server.
        await(() -> favoritesOnTheBackend().contains(1003L));
        assertTrue(App.getContactStore().getFilteredContacts().contains(card.contact));
        assertEquals(card.getString(R.string.contact_details_remove_favorite), favourite.getText().toString());
        // the contacts list behind the card follows (its reload waits 100 ms after the change)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        await(() -> names(contacts.contactsAdapter.favorites).contains("Clara Nielsen"));
        assertEquals("[Bo Kristensen, Clara Nielsen, Fjordhotellet Reception]", names(contacts.contactsAdapter.favorites).toString());

        favourite.performClick();
        await(() -> !favoritesOnTheBackend().contains(1003L));
        // After the removal, the backend holds exactly the two other favourites, in this order.
        assertEquals(List.of(1002L, 2001L), favoritesOnTheBackend());
        assertEquals(card.getString(R.string.contact_details_add_favorite), favourite.getText().toString());
    }

}
