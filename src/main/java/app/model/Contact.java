/*
 * Represents an address book entry with numbers, email addresses and extra info values, mapped to
 * JSON by Gson. Info values of types 4 and 5 also count as phone numbers, so getPhoneNumbers and
 * getCallerEntries both merge them after the direct numbers, the latter also attaching display
 * labels. The first email is kept separately in email and is recomputed whenever the email array
 * is set. Equality and hashing cover every field, comparing arrays by content.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Contact implements Serializable {

    @SerializedName("type")
    private int type;
    @SerializedName("employeeId")
    private Long employeeId;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("emails")
    private String[] emails;
    @SerializedName("contactId")
    private Long contactId;
    @SerializedName("initials")
    private String initials;
    @SerializedName("phoneNumbers")
    private PhoneNumber[] phoneNumbers;
    @SerializedName("phonebookId")
    private String phonebookId;
    @SerializedName("company")
    private String company;
    @SerializedName("infoValues")
    private EmailAddress[] infoValues;
    @SerializedName("note")
    private String note;

    public Contact(int type, Long employeeId, String name, String[] emails, Long contactId, String initials,
                   PhoneNumber[] phoneNumbers, String phonebookId, String company,
                   EmailAddress[] infoValues, String note) {
        this.type = type;
        this.employeeId = employeeId;
        // A null name becomes the empty string, so getName and toString return non-null after
        // construction.
        this.name = name == null ? "" : name;
        // Example: emails {"a@x", "b@x"} gives email "a@x"; null or an empty array gives null.
        this.email = (emails == null || emails.length <= 0) ? null : emails[0];
        this.emails = emails;
        this.contactId = contactId;
        this.initials = initials;
        this.phoneNumbers = phoneNumbers;
        this.phonebookId = phonebookId;
        this.company = company;
        this.infoValues = infoValues;
        this.note = note;
    }

    /**
     * Builds a new array on each call, direct numbers first in their order, then qualifying info
     * values in theirs. Example: one direct number plus info values of type 5 "123", type 4 with
     * no value and type 7 "x" give two entries, the direct number and a PhoneNumber "123" of type
     * 5. With nothing set it returns an empty array, not null.
     */
    public PhoneNumber[] getPhoneNumbers() {
        List<PhoneNumber> list = new ArrayList<>();
        if (phoneNumbers != null) {
            list.addAll(Arrays.asList(phoneNumbers));
        }

        // info values of type 4 and 5 also hold phone numbers
        if (infoValues != null) {
            for (EmailAddress infoValue : infoValues) {
                if ((infoValue.getType() == 4
                        || infoValue.getType() == 5)
                        && infoValue.getValue() != null) {
                    list.add(new PhoneNumber(infoValue.getValue(), infoValue.getType()));
                }
            }
        }

        return list.toArray(new PhoneNumber[0]);
    }

    public String getCompany() {
        return company;
    }

    public Long getContactId() {
        return contactId;
    }

    /**
     * Returns the numeric contact id when present, otherwise the phonebook id, which may itself be
     * null; callers get either a Long or a String.
     */
    public Object getIdentifier() {
        return contactId != null ? contactId : phonebookId;
    }

    public String getEmail() {
        return email;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Contact.class != o.getClass()) return false;
        Contact contact = (Contact) o;
        // The chain is true only when every field matches: any mismatch makes the condition true
        // and the ternary turns it into false. Arrays compare element by element.
        return !Objects.equals(type, contact.type) ||
                !Objects.equals(employeeId, contact.employeeId) ||
                !Objects.equals(contactId, contact.contactId) ||
                !Objects.equals(name, contact.name) ||
                !Arrays.equals(emails, contact.emails) ||
                !Objects.equals(email, contact.email) ||
                !Objects.equals(initials, contact.initials) ||
                !Arrays.equals(phoneNumbers, contact.phoneNumbers) ||
                !Objects.equals(phonebookId, contact.phonebookId) ||
                !Arrays.equals(infoValues, contact.infoValues) ||
                !Objects.equals(company, contact.company) ||
                !Objects.equals(note, contact.note) ? false : true;
    }

    public String[] getEmails() {
        return emails;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public String getName() {
        return name;
    }

    public EmailAddress[] getInfoValues() {
        return infoValues;
    }

    @Override public int hashCode() {
        // Hashes the scalar fields, then folds in each array's content hash with the usual 31
        // multiplier, matching the content-based array checks in equals.
        int result = Objects.hash(type, employeeId, contactId, name, email, initials,
                phonebookId, company, note);
        result = 31 * result + Arrays.hashCode(phoneNumbers);
        result = 31 * result + Arrays.hashCode(emails);
        result = 31 * result + Arrays.hashCode(infoValues);
        return result;
    }

    public String getInitials() {
        return initials;
    }

    public String getNote() {
        return note;
    }

    /**
     * Lists every direct number, then info values of type 5 and 4, as entries with a display
     * label. Direct numbers get a label from string resources by type and need App.instance to be
     * set; info values keep their own label and, unlike in getPhoneNumbers, are added even when
     * their value is null.
     */
    public List<ContactEntry> getCallerEntries() {
        ArrayList<ContactEntry> list = new ArrayList<>();

        if (phoneNumbers != null) {
            for (PhoneNumber phoneNumber : phoneNumbers) {
                String label;
                switch (phoneNumber.getType()) {
                    case 1:
                        label = App.instance.getString(R.string.contact_details_contact_number_local);
                        break;
                    case 2:
                        label = App.instance.getString(R.string.contact_details_contact_number_mobile);
                        break;
                    case 3:
                        label = App.instance.getString(R.string.contact_details_contact_number_voip);
                        break;
                    default:
                        // Any type other than 1, 2 or 3, including 0, falls back to the generic
                        // number label.
                        label = App.instance.getString(R.string.contact_details_contact_number_number);
                }
                list.add(new ContactEntry(phoneNumber.getNumber(), label, phoneNumber.getType()));
            }
        }

        // info values of type 5 are listed as type 2, those of type 4 as type 3
        if (infoValues != null) {
            for (EmailAddress i : infoValues) {
                if (i.getType() == 5)
                    list.add(new ContactEntry(i.getValue(), i.getLabel(), 2));
                if (i.getType() == 4)
                    list.add(new ContactEntry(i.getValue(), i.getLabel(), 3));
            }
        }

        return list;
    }

    public String getPhonebookId() {
        return phonebookId;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the display fields and direct numbers and recomputes email from the new array;
     * type, ids, phonebook id, info values and note stay as they were. A null name is stored as
     * null here, not turned into the empty string.
     */
    public void update(String name, String initials, String[] emails, String company, PhoneNumber[] phoneNumbers) {
        this.name = name;
        this.initials = initials;
        this.email = (emails == null || emails.length <= 0) ? null : emails[0];
        this.emails = emails;
        this.company = company;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * One number with its display label and type, as shown in a caller list; equality uses all
     * three fields.
     */
    public static class ContactEntry {
        public final String value;
        public final String label;
        public final int type;

        public ContactEntry(String value, String label, int type) {
            this.value = value;
            this.label = label;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ContactEntry.class != o.getClass()) return false;
            ContactEntry that = (ContactEntry) o;
            return type == that.type &&
                    Objects.equals(value, that.value) &&
                    Objects.equals(label, that.label);
        }

        @Override
        public int hashCode() {
            return Objects.hash(value, label, type);
        }
    }
}
