/*
 * Keeps the contact lists that screens observe: a base list taken lazily from ContactStorage,
 * device contacts read when READ_CONTACTS is granted, favourites filtered by contact id, and
 * groups built from department specs by employee id. getContacts merges the base and device lists
 * into a fresh, name-sorted copy on each call, and updateGroups and setFavorites both work from
 * that copy. Changes go out through Observable, with a null argument except for favourite edits,
 * which pass the id. The lookup methods cast source to ContactStorage, so it must be one.
 */
package app.contacts;

import app.response.DepartmentsResponse;
import app.model.Contact;
import app.model.ContactGroup;
import app.sync.NameComparator;
import app.storage.AvatarStore;
import app.storage.ContactStorage;
import app.sync.ContactHelper;
import app.tasks.BackgroundTask;
import app.ui.support.AppHelpers;

import android.text.TextUtils;


import dk.valdatro.myfone.utils.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

public class ContactsStore extends Observable  {
    public static final int DEFAULT_ORDER;
    public final AvatarStore source;
    /**
     * Set only by updateGroups; null rather than empty when no spec yields any member.
     */
    public List<ContactGroup> groupedContacts;
    public List<DepartmentsResponse.Group> groupSpecs;
    /**
     * The storage list as last read, null meaning reload on the next getContacts; getContacts
     * sorts only its copy, never this list.
     */
    public List<Contact> sortedContacts;
    public List<Contact> cachedContacts;
    /**
     * Null until ensurePermissionContacts first loads it.
     */
    public List<Contact> permissionContacts;
    /**
     * Null until setFavorites first runs; holds the contacts whose contact id is a favourite, in
     * getContacts order.
     */
    public List<Contact> filteredContacts;
    public List<Long> favoriteIds;

    static {
        DEFAULT_ORDER = 0;
    }

    public ContactsStore(final AvatarStore source) {
        this.source = source;
    }
    /**
     * Rebuilds groupedContacts: specs with a null id, empty name or no member ids are skipped, and
     * each member id takes the first contact whose employee id equals it. Ids with no contact are
     * dropped and groups left empty are omitted. With no specs or no contacts it returns without
     * touching the field or notifying.
     */
    public final void updateGroups() {
        if (this.groupSpecs == null)
            return;
        // The cast holds because getContacts always returns a new ArrayList.
        ArrayList<Contact> sourceList = (ArrayList<Contact>) this.getContacts();
        final int length = sourceList.size();
        if (length == 0)
            return;
        List<ContactGroup> groups = null;
        for(DepartmentsResponse.Group obj: this.groupSpecs) {
            Long groupId = obj.getId();
            String groupName = obj.getName();
            if (groupId == null || TextUtils.isEmpty(groupName))
                continue;
            List<Long> contactIds = obj.getMemberIds();
            if (contactIds != null && !contactIds.isEmpty()) {
                ArrayList<Contact> contacts = new ArrayList<>();
                // One linear scan per id, so cost is members times contacts; a repeated member id
                // adds the same contact twice.
                for (Long id : contactIds) {
                    Iterator<Contact> iterator = sourceList.iterator();
                    Contact currentContact;
                    while (true) {
                        if (iterator.hasNext()) {
                            Object next = iterator.next();
                            currentContact = (Contact) next;
                            if ( (currentContact.getEmployeeId() != null) && (currentContact.getEmployeeId().equals(id)) ) {
                                break;
                            }
                            continue;
                        }
                        currentContact = null;
                        break;
                    }
                    if (currentContact == null)
                        continue;
                    contacts.add( currentContact );
                }
                if (contacts.isEmpty())
                    continue;
                // Members end up in name order by BY_NAME, not in the order the spec lists them.
                Collections.sort(contacts, SortComparator.BY_NAME);
                ContactGroup groupedContact = new ContactGroup(groupId, groupName, contacts);
                if (groups == null)
                    groups = new ArrayList<>();
                groups.add(groupedContact);
            }
        }
        // Observers hear only of a real change; with no groups at all the field becomes null.
        if (Objects.equals(this.groupedContacts, groups)) return;
        this.groupedContacts = groups;
        setChanged();
        notifyObservers();
    }
    /**
     * Appends to a copy without a duplicate check, refilters silently, then always notifies with
     * id; adding 5 to [5] gives [5, 5].
     */
    public void addFavorite(Long id) {
        List<Long> ids;
        ArrayList<Long> currentIds = new ArrayList<>( ( (ids = favoriteIds) == null ? new ArrayList<>():ids) );
        currentIds.add(id);
        setFavorites(currentIds, false);
        setChanged();
        notifyObservers(id);
    }
    /**
     * Works on a copy, so the previous list object is never altered; always notifies with id
     * afterwards.
     */
    public void removeFavorite(Long id) {
        List<Long> ids = favoriteIds;
        if (null == ids)
            ids = new ArrayList<>();
        ArrayList<Long> newFavorites = new ArrayList<Long>(ids);
        // id is a Long, so remove(Object) is chosen and drops only the first equal entry: removing
        // 5 from [5, 7, 5] leaves [7, 5].
        newFavorites.remove(id);
        setFavorites(newFavorites, false);
        setChanged();
        notifyObservers(id);
    }
    /**
     * Stores favoriteIds by reference and keeps the getContacts entries whose contact id it
     * contains; contacts with a null contact id never match, and favoriteIds must be non-null once
     * any contact has one. Observers are told only when notify is true and the filtered list
     * changed.
     */
    public void setFavorites(List<Long> favoriteIds, final boolean notify) {
        this.favoriteIds = favoriteIds;
        ArrayList<Contact> filterContacts = new ArrayList<>();
        for(Contact contact: (ArrayList<Contact>)this.getContacts() ) {
            if (contact.getContactId() != null && favoriteIds.contains(contact.getContactId())) {
                filterContacts.add(contact);
            }
        }
        if (!filterContacts.equals(this.filteredContacts)) {
            this.filteredContacts = filterContacts;
            if (notify) {
                setChanged();
                notifyObservers();
            }
        }
    }
    /**
     * Loads storage first, even when the suffix turns out empty and null is returned.
     */
    public Contact findByPhoneSuffix(String phoneSuffix) {
        ContactStorage contactStorage = (ContactStorage)this.source;
        if (!contactStorage.loaded)
            contactStorage.loadContacts();
        if (phoneSuffix == null || phoneSuffix.length() == 0)
            return null;
        // numbers are matched on their last 8 digits
        if (phoneSuffix.length() > 8)
            phoneSuffix = phoneSuffix.substring(phoneSuffix.length() - 8);
        // Exact key lookup: 4512345678 becomes 12345678, while a six-digit input is looked up
        // unchanged.
        return contactStorage.contactsByNumber.get(phoneSuffix);
    }
    /**
     * Linear scan of the storage list for the first contact matching both contact id and type; a
     * null id never matches, and a null list gives null.
     */
    public Contact findByIdAndType(Long id, int type) {
        Contact contact;
        ContactStorage contactStorage = (ContactStorage) this.source;
        if (!contactStorage.loaded)
            contactStorage.loadContacts();
        List<Contact> contacts = contactStorage.contacts;
        if (contacts == null)
            return null;
        Iterator<Contact> it = contacts.iterator();
        do {
            if (!it.hasNext())
                return null;
            contact = it.next();
        } while ( (contact.getContactId() == null) || !contact.getContactId().equals(id) || contact.getType() != type);
        return contact;
    }
    /**
     * Keyed lookup in contactsById after a lazy load; unboxing makes a null id throw
     * NullPointerException.
     */
    public Contact getById(Long id) {
        long value = id.longValue();
        ContactStorage contactStorage = (ContactStorage) this.source;
        if (!contactStorage.loaded)
            contactStorage.loadContacts();
        return contactStorage.contactsById.get(value);
    }
    /**
     * The contact with this contact id (getById takes the employee id instead), or null.
     */
    public Contact getContactById(Long contactId) {
        // Scans a freshly merged and sorted copy on every call; a null contactId throws on equals.
        for (Contact contact : getContacts()) {
            if (contactId.equals(contact.getContactId())) {
                return contact;
            }
        }
        return null;
    }
    /**
     * Removes contacts with a null name from the caller's list in place, so it must support
     * Iterator.remove, then starts a BackgroundTask with 1 only when the remaining list differs
     * from cachedContacts.
     */
    public void saveContacts(List<Contact> contacts) {
        contacts.size();
        Iterator<Contact> it = contacts.iterator();
        while (it.hasNext()) {
            if ( ((Contact) it.next()).getName() == null) {
                it.remove();
            }
        }
        if (!contacts.equals(this.cachedContacts))
            new Thread(new BackgroundTask(this, contacts, 1)).start();
        else
            contacts.size();
    }
    /**
     * Caches the storage list on first use, or an empty list if storage has none, then returns a
     * new list each call: that base plus permissionContacts when READ_CONTACTS is granted, sorted
     * by NameComparator. Callers may change the result without touching the cache.
     */
    public List<Contact> getContacts() {
        List<Contact> contacts;
        List<Contact> contactLayer;
        if ( (contacts = this.sortedContacts) == null) {
            ContactStorage contactStorage = (ContactStorage) this.source;
            if (false == contactStorage.loaded)
                contactStorage.loadContacts();
            contactLayer = contactStorage.contacts;
            contacts = contactLayer;
        }
        if ((contacts == null))
            contacts = new ArrayList<>();
        this.sortedContacts = contacts;
        contacts = new ArrayList<>(this.sortedContacts);
        if (AppHelpers.hasPermissions(App.instance, "android.permission.READ_CONTACTS")) {
            this.ensurePermissionContacts(false);
            contacts.addAll(this.permissionContacts);
        }
        Collections.sort(contacts, NameComparator.INSTANCE);
        contacts.size();
        return contacts;
    }
    /**
     * Loads only while permissionContacts is null; with n false it also starts a thread that loads
     * again with true, replaces the first result and notifies.
     */
    public final void ensurePermissionContacts(final boolean n) {
        if (null == permissionContacts) {
            this.permissionContacts = ContactHelper.loadContacts(n);
            if (n == false) {
                new Thread(() -> loadPermissionContacts(this)).start();
            }
        }
    }
    /**
     * Refilters with notification whenever the filtered size differs from the favourites count, so
     * with 3 favourite ids but only 2 matching contacts every call refilters. Returns null before
     * the first setFavorites.
     */
    public List<Contact> getFilteredContacts() {
        List<Contact> list = this.filteredContacts;
        if (list != null) {
            if (favoriteIds != null && list.size() != this.favoriteIds.size()) {
                this.favoriteIds.size();
                this.filteredContacts.size();
                this.setFavorites(this.favoriteIds, true);
            }
        }
        return this.filteredContacts;
    }
    /**
     * Clearing sortedContacts makes getContacts reread the storage list before groups are rebuilt;
     * observers are then told with null whether or not anything changed.
     */
    public static void applyContacts(final ContactsStore contactsStore, final List cachedContacts, final boolean b) {
        contactsStore.cachedContacts = cachedContacts;
        contactsStore.sortedContacts = null;
        contactsStore.updateGroups();
        contactsStore.setChanged();
        contactsStore.notifyObservers();
    }
    /**
     * Runs on the thread started by ensurePermissionContacts; replaces permissionContacts and
     * notifies with null.
     */
    public static void loadPermissionContacts(final ContactsStore contactsStore) {
        contactsStore.permissionContacts = ContactHelper.loadContacts(true);
        contactsStore.setChanged();
        contactsStore.notifyObservers();
    }
}
