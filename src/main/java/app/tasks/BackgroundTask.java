package app.tasks;

import com.google.gson.Gson;

import java.io.FileWriter;
import java.util.List;

import app.contacts.ContactsStore;
import app.model.Contact;
import app.storage.ContactStorage;
import logging.Logger2;

/**
 * Saves a new contact list off the main thread: contacts.json is rewritten with the whole list,
 * the storage's list and indexes are replaced, and the store then publishes the list to its
 * observers. When the file cannot be written, the storage and the store keep the old list.
 */
public final class BackgroundTask implements Runnable {
    public final ContactsStore store;
    public final List<Contact> contacts;
    public final int kind;

    public BackgroundTask(ContactsStore store, List<Contact> contacts, int kind) {
        this.store = store;
        this.contacts = contacts;
        this.kind = kind;
    }

    @Override
    public void run() {
        ContactStorage storage = (ContactStorage) store.source;
        synchronized (storage) {
            try (FileWriter writer = new FileWriter(storage.contactsFile())) {
                // FileWriter truncates the file, so the whole list is replaced.
                writer.write(new Gson().toJson(contacts));
            } catch (Exception e) {
                Logger2.log("ContactStorage", "saveContacts Exception: " + e.getMessage());
                return;
            }
            storage.contacts = contacts;
            storage.indexContacts();
            storage.loaded = true;
        }
        ContactsStore.applyContacts(store, contacts, true);
    }
}
