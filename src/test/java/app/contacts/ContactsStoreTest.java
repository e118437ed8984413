/*
 * Exercises ContactsStore and ContactCache through ContactStorage in the Robolectric environment.
 * Before each test, two employees are saved through BackgroundTask, and an observer records every
 * notification argument into notified. Tests then read the contacts back through a new store,
 * change favourites, and feed a parsed departments response into RouteSyncCallback. They also run
 * ThrottledSync and AvatarWriter against SyncHelper's static fields, set up by hand. Those fields
 * outlive a single test, so the avatar tests clear pendingIds first, and the throttling test
 * clears everything it set.
 */
package app.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.Contact;
import app.model.ContactGroup;
import app.model.PhoneNumber;
import app.response.DepartmentsResponse;
import app.storage.AvatarWriter;
import app.storage.ContactStorage;
import app.sync.RouteSyncCallback;
import app.sync.SyncHelper;
import app.sync.ThrottledSync;
import app.tasks.BackgroundTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/**
 * The contact and avatar store rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsStoreTest {
    private ContactsStore store;
    private final List<Object> notified = new ArrayList<>();

    /**
     * The fifth argument, id + 900, is the contact id the favourite tests use: 901 for employee 1
     * and 902 for employee 2.
     */
    private static Contact employee(long id, String name, String number) {
        return new Contact(1, id, name, null, id + 900, null,
                new PhoneNumber[]{new PhoneNumber(number, 1)}, null, null, null, null);
    }

    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact c : contacts) {
            names.add(c.getName());
        }
        return names;
    }

    @Before
    public void saveContacts() {
        store = new ContactsStore(new ContactStorage());
        store.addObserver((o, arg) -> notified.add(arg));
        // Saved out of alphabetical order, so the sorted lists asserted later come from the
        // store's own ordering.
        new BackgroundTask(store, new ArrayList<>(Arrays.asList(
                employee(2, "Bo", "+4570201002"), employee(1, "Anna", "87654321"))), 1).run();
    }

    @Test
    public void savedContactsAreFoundAgainByTheirLastEightDigits() {
        // a new store reads contacts.json, as after a restart
        ContactsStore restarted = new ContactsStore(new ContactStorage());
        // Only the last eight digits count. A twelve-digit form with a leading 00 and the bare
        // eight digits both match the number saved with a plus and country code.
        assertEquals("Bo", restarted.findByPhoneSuffix("004570201002").getName());
        assertEquals("Bo", restarted.findByPhoneSuffix("70201002").getName());
        assertEquals("Anna", restarted.findByPhoneSuffix("87654321").getName());
        // Seven digits, one short of the eight needed, give null, and so does an empty string.
        assertNull(restarted.findByPhoneSuffix("0201002"));
        assertNull(restarted.findByPhoneSuffix(""));
    }

    @Test
    public void favouritesAreTheContactsWhoseIdsAreListed() {
        // favourites are listed by contact id
        store.setFavorites(new ArrayList<>(Arrays.asList(902L)), true);
        assertEquals(Arrays.asList("Bo"), names(store.getFilteredContacts()));

        notified.clear();
        store.addFavorite(901L);
        assertEquals(Arrays.asList("Anna", "Bo"), names(store.getFilteredContacts()));
        // Adding one favourite notifies observers once, with the added id as the argument.
        assertEquals(Arrays.asList((Object) 901L), notified);

        store.removeFavorite(902L);
        assertEquals(Arrays.asList("Anna"), names(store.getFilteredContacts()));
    }

    @Test
    public void departmentsKeepKnownMembersOrderedByName() {
        // Member 77 matches no saved employee. Department 11 keeps its two known members, 12 has
        // none left and is dropped, and 13, with an empty name, is not kept either, which leaves
        // one group.
        DepartmentsResponse body = new Gson().fromJson("{\"departments\":["
                + "{\"id\":11,\"name\":\"Sales\",\"employeeIds\":[2,77,1]},"
                + "{\"id\":12,\"name\":\"Gone\",\"employeeIds\":[77]},"
                + "{\"id\":13,\"name\":\"\",\"employeeIds\":[1]}]}", DepartmentsResponse.class);
        RouteSyncCallback callback = new RouteSyncCallback(store, () -> notified.add("done"));
        notified.clear();

        callback.onResponse(null, Response.success(body));

        assertEquals(1, store.groupedContacts.size());
        ContactGroup sales = store.groupedContacts.get(0);
        assertEquals(Long.valueOf(11), sales.id);
        assertEquals(Arrays.asList("Anna", "Bo"), names(sales.contacts));
        // Expected order: one store notification with a null argument, then the callback's
        // completion step.
        assertEquals(Arrays.asList(null, "done"), notified);
    }

    @Test
    public void anAvatarIsFetchedAgainAtMostOnceInFiveMinutes() {
        ContactCache cache = new ContactCache(store.source);
        // a worker is running, so new ids only queue up
        SyncHelper.syncing = true;
        SyncHelper.pendingIds.clear();
        long now = System.currentTimeMillis();
        // Id 5 was fetched one minute ago, inside the five-minute window; id 6 six minutes ago,
        // outside it.
        SyncHelper.idMap.put(5L, now - 60_000L);
        SyncHelper.idMap.put(6L, now - 6 * 60_000L);

        for (long id : new long[]{5L, 6L, 7L, 7L}) {
            new ThrottledSync(id, cache).run();
        }

        // Id 5 is skipped as too recent, 6 is old enough to queue, and 7 has no entry at all. The
        // repeated 7 is queued only once.
        assertEquals(Arrays.asList(6L, 7L), SyncHelper.pendingIds);
        SyncHelper.pendingIds.clear();
        SyncHelper.idMap.clear();
        SyncHelper.syncing = false;
    }

    @Test
    public void aFreshAvatarIsServedFromDiskWithoutAFetch() {
        ContactCache cache = new ContactCache(store.source);
        List<Object> ids = new ArrayList<>();
        cache.addObserver((o, arg) -> ids.add(arg));
        SyncHelper.pendingIds.clear();

        // Writes three bytes as the avatar for id 8; CacheCallback reports the write back to the
        // cache, whose observer records the id.
        new AvatarWriter(8L, new byte[]{1, 2, 3}, new CacheCallback(cache, 8L)).run();

        assertEquals(Arrays.asList((Object) 8L), ids);
        assertArrayEquals(new byte[]{1, 2, 3}, cache.readPhotoBytes(8L));
        // The queue stays empty, so serving the fresh file from disk needed no fetch.
        assertTrue(SyncHelper.pendingIds.isEmpty());
    }
}
