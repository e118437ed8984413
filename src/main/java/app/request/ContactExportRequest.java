/*
 * Wraps the phone's contacts for one export call; Gson writes a single "contacts" array with one
 * object per Entry.
 */
package app.request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of POST v1/contacts/export: the phone's contacts.
 */
public class ContactExportRequest {
    @SerializedName("contacts")
    private List<Entry> contacts;

    public ContactExportRequest(List<Entry> contacts) {
        // The list is stored as passed, so changes the caller makes before serialization appear in
        // the sent body.
        this.contacts = contacts;
    }

    /**
     * One exported phone contact.
     */
    public static class Entry {
        @SerializedName("name")
        private String name;
        @SerializedName("emails")
        private List<String> emails;
        @SerializedName("phoneNumbers")
        private List<String> phoneNumbers;
        @SerializedName("company")
        private String company;

        /**
         * Emails and numbers are lists because one contact may have several of each.
         */
        public Entry(String name, List<String> emails, List<String> phoneNumbers, String company) {
            this.name = name;
            this.emails = emails;
            this.phoneNumbers = phoneNumbers;
            this.company = company;
        }
    }
}
