/*
 * Loads contacts from contacts.json into a list, builds two lookup maps from it (one by employee
 * id, one by phone-number suffix) and manages per-contact avatar files in an avatars directory.
 * The maps stay empty until loadContacts reads the file and calls indexContacts. clear wipes the
 * maps, the avatar files, the directory and the JSON file.
 */
package app.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import dk.valdatro.myfone.utils.App;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import app.model.Contact;

import app.model.PhoneNumber;

public class ContactStorage implements AvatarStore {
    public List<Contact> contacts;

    public Map<Long, Contact> contactsById = new ConcurrentHashMap<>();
    public Map<String, Contact> contactsByNumber = new ConcurrentHashMap<>();
    /**
     * Set only after the file was read and indexed; a missing file or a failed read leaves it
     * unchanged.
     */
    public boolean loaded = false;

    public static File avatarDirectory() {
        File directory = new File(App.instance.getFilesDir() + File.separator + "avatars");
        if (!directory.exists() || !directory.isDirectory()) {
            // mkdir creates only the last path level, relying on the files directory already
            // existing.
            directory.mkdir();
        }
        return directory;
    }

    public static File avatarFile(long contactId) {
        return new File(avatarDirectory() + File.separator + contactId + ".png");
    }

    public void clear() {
        contactsById.clear();
        contactsByNumber.clear();

        for (File entry : avatarDirectory().listFiles()) {
            entry.delete();
        }
        avatarDirectory().delete();
        File dataFile = contactsFile();
        if (dataFile.exists())
            dataFile.delete();
        // With the list nulled, a later indexContacts builds empty maps until loadContacts runs
        // again.
        contacts = null;
    }

    public final File contactsFile() {
        return new File(App.instance.getFilesDir() + File.separator + "contacts.json");
    }

    public final void indexContacts() {
        contactsById.clear();
        contactsByNumber.clear();

        if (contacts == null)
            return;

        for (final Contact contact : contacts) {
            Long employeeId = contact.getEmployeeId();
            if (employeeId != null) {
                // A later contact with the same employee id replaces the earlier one.
                contactsById.put(employeeId, contact);
            }
            for (final PhoneNumber pn : contact.getPhoneNumbers()) {
                String s = pn.getNumber();
                if (s == null) {
                    continue;
                }
                // numbers are keyed by their last 8 characters
                if (s.length() > 8) {
                    // For example +4512345678 becomes 12345678; numbers of eight characters or
                    // fewer are used whole, and the last contact sharing a key wins.
                    s = s.substring(s.length() - 8);
                }
                contactsByNumber.put(s, contact);
            }
        }
    }

    public final void loadContacts() {
        try {
            File dataFile = contactsFile();
            if (dataFile.exists()) {
                JsonReader reader = new JsonReader(new FileReader(dataFile));
                try {
                    contacts = new Gson().fromJson(reader, new TypeToken<ArrayList<Contact>>() {
                    }.getType());
                } finally {
                    reader.close();
                }
                indexContacts();
                loaded = true;
            }
        } catch (Exception e) {
            Logger2.log("ContactStorage", "getContacts Exception: " + e.getMessage());
            // On failure the list becomes empty, but the maps are not rebuilt and loaded keeps its
            // previous value.
            contacts = new ArrayList<>();
        }
    }
}
