/*
 * Checks that BackgroundTask leaves a ContactsStore unchanged and silent when the new contact list
 * cannot be written. The first run saves a one-contact list normally. The contacts file is then
 * replaced by a directory and an observer is attached. A second run with a different contact must
 * leave the first contact findable, the second one absent and the observer never called.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.contacts.ContactsStore;
import app.model.Contact;
import app.model.PhoneNumber;
import app.storage.ContactStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Saving a new contact list: the list only replaces the old one once contacts.json is written.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * Builds a contact with a single phone number; the fifth constructor argument is derived from
     * the id, so id 1 gives 901.
     */
    private static Contact employee(long id, String name, String number) {
        return new Contact(1, id, name, null, id + 900, null,
                new PhoneNumber[]{new PhoneNumber(number, 1)}, null, null, null, null);
    }

    @Test
    public void anUnwritableContactsFileKeepsTheOldListAndTellsNoObserver() {
        ContactStorage storage = new ContactStorage();
        ContactsStore store = new ContactsStore(storage);
        new BackgroundTask(store, new ArrayList<>(Arrays.asList(employee(1, "Anna", "87654321"))), 1).run();

        // a directory in the file's place makes the write fail
        File file = storage.contactsFile();
        // Because of &&, mkdir runs only if the delete succeeded, and assertTrue fails the test if
        // either step fails.
        assertTrue(file.delete() && file.mkdir());
        List<Object> notified = new ArrayList<>();
        // The observer is added after the first run, so it records only what the failing second
        // run might send.
        store.addObserver((o, arg) -> notified.add(arg));

        new BackgroundTask(store, new ArrayList<>(Arrays.asList(employee(2, "Bo", "70201002"))), 1).run();

        assertEquals("Anna", store.findByPhoneSuffix("87654321").getName());
        assertNull(store.findByPhoneSuffix("70201002"));
        assertTrue(notified.isEmpty());
    }
}
