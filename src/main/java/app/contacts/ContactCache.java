/*
 * Holds in-memory maps of per-id counts, names and appointment lists, plus a contact list, and
 * tells Observers about each change. setGroups, setNames, setCount, setCounts and setContacts
 * notify only when the new data differs from what is held, while setName, the clear methods and
 * notifyIdChanged always notify. The notify argument is the affected id for single-entry changes,
 * the new list for contacts, and null for whole-map updates. readPhotoBytes reads an avatar file
 * through ContactStorage and may start a background ThrottledSync, and savePhoto writes one on a
 * new thread; both cast source to ContactStorage and lock on it.
 */
package app.contacts;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import app.response.AppointmentsResponse;
import app.response.ItemsResponse.CachedName;
import app.response.NamesResponse;
import app.storage.AvatarStore;
import app.storage.AvatarStore.AvatarData;
import app.storage.AvatarWriter;
import app.storage.ContactStorage;
import app.sync.FileUtils;
import app.sync.SyncHelper;
import app.sync.ThrottledSync;

public class ContactCache extends Observable {
    public final AvatarStore source;
    public HashMap<Long, Integer> counts = new HashMap<>();
    public HashMap<Long, String> names = new HashMap<>();
    public HashMap<Long, List<AppointmentsResponse.Appointment>> groups = new HashMap<>();
    /**
     * Null until setContacts is called; findContact returns null while it is null.
     */
    public List<CachedName> contacts = null;
    public ContactCache(final AvatarStore source) {
        this.source = source;
    }
    public void clearNames() {
        this.names.clear();
        this.setChanged();
        this.notifyObservers();
    }
    public void clearCounts() {
        this.counts.clear();
        this.setChanged();
        this.notifyObservers();
    }
    /**
     * Returns the avatar file's bytes, or null when the file is absent or unreadable; in those
     * cases, and when the file's modified time is not after the cutoff computed below, a new
     * ThrottledSync thread is started for the id on each such call.
     */
    public synchronized byte[] readPhotoBytes(long id) {
        AvatarStore source = this.source;
        AvatarData avatarData = null;
        // source must be a ContactStorage or this cast throws ClassCastException; the file is read
        // under its lock, the same lock savePhoto takes.
        ContactStorage contactStorage = (ContactStorage) source;
        synchronized (contactStorage) {
            File file = ContactStorage.avatarFile(id);
            if (true == file.exists()) {
                try {
                    final byte[] readFileBytes = FileUtils.readFileBytes(file);
                    final Date date = new Date(file.lastModified());
                    avatarData = new AvatarData(readFileBytes, date);
                } catch (IOException e) {
                    file.toString();
                }
            }
        }
        final Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_MONTH, -1);
        boolean b;
        // The photo counts as fresh only with a non-null timestamp strictly after the cutoff; b
        // true means refetch.
        if (avatarData != null && avatarData.timestamp != null && avatarData.timestamp.after(instance.getTime()))
            b = false;
        else
            b = true;
        // a missing or outdated photo is fetched again in the background
        if (b) {
            ArrayList<Long> pendingIds = SyncHelper.pendingIds;
            new Thread(new ThrottledSync(id, this)).start();
        }
        byte[] bytes = null;
        if (avatarData != null)
            bytes = avatarData.bytes;
        return bytes;
    }
    /**
     * Notifies t's observers with value whether or not any map changed.
     */
    public static void notifyIdChanged(final ContactCache t, final long value) {
        t.setChanged();
        t.notifyObservers(value);
    }
    /**
     * Returns the first cached entry whose id equals n, using IdEqualsPredicate, or null when
     * nothing matches; a null n throws inside the predicate once the list is non-empty.
     */
    public CachedName findContact(final Long n) {
        if (this.contacts == null)
            return null;
        return (CachedName) this.contacts.stream().filter(new IdEqualsPredicate(n)).findFirst().orElse(null);
    }
    /**
     * Stores the list and notifies with k only when k is new or the held list is not equal by
     * List.equals.
     */
    public void setGroups(final long k, final List<AppointmentsResponse.Appointment> list) {
        if (!this.groups.containsKey(k) || !this.groups.get(k).equals(list)) {
            this.groups.remove(k);
            this.groups.put(k, list);
            this.setChanged();
            this.notifyObservers(k);
        }
    }
    /**
     * The lock covers only starting the thread; the write itself runs on the new AvatarWriter
     * thread, with a CacheCallback carrying this cache and n.
     */
    public void savePhoto(final long n, final byte[] array) {
        ContactStorage contactStorage = (ContactStorage) source;
        synchronized (contactStorage) {
            new Thread(new AvatarWriter(n, array, new CacheCallback(this, n))).start();
        }
    }
    /**
     * Notifies with n every time, even when the name is unchanged.
     */
    public void setName(final long n, final String s) {
        this.names.put(n, s);
        this.setChanged();
        this.notifyObservers(n);
    }
    /**
     * Builds a map from the entries and replaces the names only when it differs, notifying with
     * null. With duplicate ids the later entry wins in both maps, so [(1,A),(1,B)] compares as
     * {1=B}.
     */
    public void setNames(final List<NamesResponse.NameEntry> list) {
        final HashMap<Long, String> hashMap = new HashMap<Long, String>();
        for (final NamesResponse.NameEntry entry : list) {
            hashMap.put(entry.getId(), entry.getName());
        }
        if (!hashMap.equals(this.names)) {
            this.names.clear();
            for (final NamesResponse.NameEntry entry : list) {
                this.names.put(entry.getId(), entry.getName());
            }
            this.setChanged();
            this.notifyObservers();
        }
    }
    /**
     * n2 != intValue unboxes n2, so the test is by value: stored 3 and new 3 send nothing, new 4
     * stores and notifies with n.
     */
    public void setCount(final long n, final int intValue) {
        final Integer n2 = this.counts.get(n);
        if (n2 == null || n2 != intValue) {
            this.counts.put(n, intValue);
            this.setChanged();
            this.notifyObservers(n);
            this.clearChanged();
        }
    }
    /**
     * Keeps the caller's map itself, not a copy; later edits made through that reference bypass
     * this equality check and send no notification.
     */
    public void setCounts(final HashMap<Long, Integer> hashMap) {
        if (!hashMap.equals(this.counts)) {
            this.counts = hashMap;
            this.setChanged();
            this.notifyObservers();
            this.clearChanged();
        }
    }
    /**
     * While contacts is null, list.equals(null) is false, so the first non-null list is always
     * stored and sent; a null list throws.
     */
    public void setContacts(final List<CachedName> list) {
        if (!list.equals(this.contacts)) {
            this.contacts = list;
            this.setChanged();
            this.notifyObservers(list);
        }
    }
}
