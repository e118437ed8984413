/*
 * Runs one complete sign-in and sync under Robolectric against a test backend, and checks the
 * stores in memory, the files they save, and their clearing on logout. Before each test, signIn
 * starts the backend, signs in and resets SyncHelper.lastRunMillis; after each test, stop shuts
 * the backend down. The test opens the AMQP connection and waits with SignedIn.await until the
 * account, contact, employee and queue stores hold data, then asserts their contents. It then
 * loads the call history through the REST API, reads fresh storage objects back, logs out and
 * reads them again.
 */
package app.sync;

import static dk.valdatro.myfone.activities.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.contacts.ContactStore;
import app.contacts.ContactsStore;
import app.history.CallHistorySorter;
import app.model.Contact;
import app.model.ContactGroup;
import app.network.RestClient;
import app.storage.CallHistoryStorage;
import app.storage.ContactStorage;
import app.storage.VoiceMailStorage;

import backend.StubBackend;

import dk.valdatro.myfone.activities.SignedIn;
import dk.valdatro.myfone.utils.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A full sync round against the stand-in backend: every store fills, what the app keeps on disk
 * survives a restart, and logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class FullSyncTest {
    private StubBackend backend;

    @Before
    public void signIn() throws Exception {
        backend = SignedIn.startBackend();
        SignedIn.signIn("anna@nordlys.example", "anna-pass");
        // lastRunMillis is static, so it is set to -1 before each test instead of keeping a value
        // from an earlier one.
        SyncHelper.lastRunMillis = -1L;
    }

    @After
    public void stop() {
        SignedIn.stop(backend);
    }

    /**
     * Keeps the contacts' order, so comparing the result with List.of checks the order as well as
     * the names.
     */
    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact c : contacts) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void aFullSyncFillsEveryStoreAndLogoutClearsThem() throws Exception {
        App.connectAmqp();
        ContactStore account = App.getAccountInfo();
        ContactsStore contacts = App.getContactStore();
        // The filtered contact list is checked for null before its size is read, so the condition
        // can be evaluated while that list is still unset.
        await(() -> account.queues != null && account.profiles != null && account.profilesEnabled != null
                && account.sortRequests != null && account.exchangeStatuses != null && account.folders != null
                && account.conferenceRooms != null && contacts.groupedContacts != null
                && contacts.getFilteredContacts() != null && contacts.getFilteredContacts().size() == 2
                && App.getEmployeeStore().counts.size() == 3 && App.getEmployeeStore().names.size() == 3
                && App.getEmployeeStore().contacts != null && App.getQueueStore().getVoicemails() != null);

        assertEquals(2, account.queues.length);
        assertEquals("At work", account.profile.getName());
        assertFalse(account.profilesEnabled);
        assertEquals(3, account.sortRequests.size());
        assertEquals(2, account.exchangeStatuses.size());
        assertTrue(account.hasExchange);
        assertEquals(2, account.conferenceRooms.size());
        assertEquals(5, contacts.getContacts().size());
        assertEquals(2, contacts.groupedContacts.size());
        // Group 0 is the first group in groupedContacts; its names must come in exactly the order
        // asserted below.
        ContactGroup sales = contacts.groupedContacts.get(0);
        assertEquals(List.of("Anna Holm", "Bo Kristensen"), names(sales.contacts));
        assertEquals(List.of("Bo Kristensen", "Fjordhotellet Reception"), names(contacts.getFilteredContacts()));
        // counts and names are maps keyed by employee id, and 102L is read from both.
        assertEquals(Integer.valueOf(2), App.getEmployeeStore().counts.get(102L));
        assertEquals("On the go", App.getEmployeeStore().names.get(102L));
        assertEquals(2, App.getEmployeeStore().contacts.size());
        assertEquals(2, App.getQueueStore().getVoicemails().size());

        // the Recents tab fetches the call history into the call cache
        RestClient.getApi().getCallHistory()
                .enqueue(new AccountSyncCallback(App.getCallCache(), CallHistorySorter.HISTORY_DONE));
        await(() -> App.getCallCache().getItems().size() == 3);

        // after a restart the stores read back what was saved
        assertEquals("Mikkel Sand", new ContactsStore(new ContactStorage()).findByPhoneSuffix("22334455").getName());
        assertEquals(2, new VoiceMailStorage().getVoiceMails().size());
        assertEquals(3, new CallHistoryStorage().getCallHistory().size());

        App.instance.logout(false);

        // After logout the voicemail storage gives null, while the call history gives an empty
        // list; the assertions depend on that difference.
        assertNull(new VoiceMailStorage().getVoiceMails());
        assertTrue(new CallHistoryStorage().getCallHistory().isEmpty());
        assertTrue(App.getContactStore().getContacts().isEmpty());
        assertNull(App.getAccountInfo().queues);
        // The saved user information reads back with user id 0 once logout has cleared it.
        assertEquals(0L, PreferencesHelper.getUserInformation().getUserId());
    }
}
