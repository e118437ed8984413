/*
 * Reads the device address book through the Android contacts provider and searches contacts.
 * loadContacts walks every contact row, turns each into a Contact via buildContact, then drops
 * contacts that own a custom data row type. matchesFilter holds the substring search rules,
 * filterContacts applies them to a list and sorts by name, filterGroups does this for each
 * contact-store group, and findContact looks for one exact match; lookupDisplayName maps a number
 * back to a name.
 */
package app.sync;

import app.ui.support.AppHelpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.model.Contact;
import app.model.ContactGroup;

import logging.Logger2;

import dk.valdatro.myfone.utils.App;

import app.response.ItemsResponse;
import app.model.EmailAddress;
import app.model.PhoneNumber;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the Range lint warning that getColumnIndex may return -1 where the cursor getters need
 * a non-negative index.
 */
@SuppressLint("Range")
public class ContactHelper {

    private static final String TAG = "ContactHelper";

    /**
     * The cursor must be positioned on this contact's row of the Contacts table, because its
     * HAS_PHONE_NUMBER column is read when loadMemberInfo is true; with loadMemberInfo false no
     * queries run, and the emails and numbers stay empty and the company null.
     */
    public static Contact buildContact(ContentResolver r, Cursor cursor, String contactId, String name, boolean loadMemberInfo) {

        String avatarText = null;

        // Avatar text is the name's first character plus the first character of its last
        // space-separated word: "Anna Marie Berg" gives "AB", "Anna" gives "A", and a null or
        // empty name leaves it null.
        if (name != null && name.length() > 0) {
            String firstLetter = name.substring(0, 1);
            String[] names = name.split(" ");

            if (names.length > 1) {
                String lastName = names[names.length - 1]; // first letter of last word;
                String lastLetter = lastName.substring(0, 1);
                avatarText = new StringBuilder().append(firstLetter).append(lastLetter).toString();
            } else {
                avatarText = firstLetter;
            }
        }

        List<String> emails = new ArrayList<String>();
        List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();

        if (loadMemberInfo) {
            // loop email addresses
            Cursor contactsByEmail = r.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (contactsByEmail != null) {
                while (contactsByEmail.moveToNext()) {
                    String email = contactsByEmail.getString(contactsByEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    // Duplicates are dropped by exact, case-sensitive comparison, keeping
                    // first-seen order.
                    if (email != null && email.length() > 0 && !emails.contains(email)) {
                        emails.add(email);
                    }
                }
                contactsByEmail.close();
            }

            // loop phone numbers
            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                // Phone rows are queried only when HAS_PHONE_NUMBER parses to more than zero.
                Cursor contactsByPhone = r.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (contactsByPhone != null) {
                    while (contactsByPhone.moveToNext()) {
                        String phone = contactsByPhone.getString(contactsByPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // skip numbers that were already added
                        boolean known = false;
                        // The duplicate check compares raw strings, so "1234" and "12 34" are both
                        // kept.
                        for (PhoneNumber existing : phoneNumbers) {
                            if (phone != null && phone.equals(existing.getNumber())) {
                                known = true;
                                break;
                            }
                        }
                        if (phone != null && phone.length() > 0 && !known) {
                            phoneNumbers.add(new PhoneNumber(phone, 2));
                        }
                    }
                    contactsByPhone.close();
                }
            }

            // Get the company name.
            String id = contactId;
            // The company comes from the first Data row of this contact with the Organization MIME
            // type; without one it stays null.
            String selectString = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            String[] projectString = new String[] {id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
            Cursor cursor2 = r.query(ContactsContract.Data.CONTENT_URI, null, selectString, projectString, null);
            String companyName = null;

            if (cursor2 != null) {
                if(cursor2.moveToFirst()) {
                    companyName = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                }

                cursor2.close();
            }

            return new Contact(1, null, name, emails.toArray(new String[0]), null,
                    avatarText, phoneNumbers.toArray(new PhoneNumber[0]), contactId, companyName, new EmailAddress[0], null);
        }

        return new Contact(1, null, name, emails.toArray(new String[0]), null,
                avatarText, phoneNumbers.toArray(new PhoneNumber[0]), contactId, null, new EmailAddress[0], null);
    }

    /**
     * Returns the display name of the first phone-lookup match, or null when READ_CONTACTS is not
     * granted, the number is empty or nothing matches; the number must not be null, since its
     * length is read.
     */
    public static String lookupDisplayName(String phoneNumber) {
        String displayName = null;

        if (AppHelpers.hasPermissions(App.instance, Manifest.permission.READ_CONTACTS) && phoneNumber.length() > 0) {
            // Encoding keeps characters such as + or spaces inside a single path segment.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            String[] projection = new String[] {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};
            ContentResolver cr = App.instance.getContentResolver();
            Cursor c = cr.query(uri, projection, null, null, null);
            if (c != null) {
                try {
                    // moveToNext moves from before the first row onto it; the finally block closes
                    // the cursor even if the read throws.
                    if (c.getCount() > 0) {
                        c.moveToNext();
                        displayName = c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    }
                } finally {
                    c.close();
                }
            }
        }

        return displayName;
    }

    /**
     * Returns one Contact per contact row in provider order, minus those removed by the filter
     * pass. Any exception is logged and the list built so far is returned, so an empty list can
     * also mean failure.
     */
    public static List<Contact> loadContacts(boolean loadMemberInfo) {
        List<Contact> contacts = new ArrayList<>();
        Map<String, Contact> map = new HashMap<>();

        ContentResolver r = App.instance.getContentResolver();

        Cursor c = r.query(ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                null);

        try {
            Date now = new Date();

            if (c != null) {

                while (c.moveToNext()) {

                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    Contact contact = buildContact(r, c, id, name, loadMemberInfo);
                    map.put(id, contact);
                    contacts.add(contact);
                }

                c.close();
            }

            // Now filter
            String where = ContactsContract.Data.MIMETYPE + " = ?";
            // Any contact owning a Data row of this custom MIME type is removed; rows for ids not
            // loaded above are ignored.
            String[] whereParameters = new String[]{"vnd.android.cursor.item/flexfoneid"};
            String[] columns = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Data.CONTACT_ID};
            Cursor fcursor = r.query(ContactsContract.Data.CONTENT_URI, columns, where, whereParameters, null);
            if (fcursor != null) {
                while(fcursor.moveToNext()) {
                    String contactId = fcursor.getString(fcursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    if (map.containsKey(contactId)) {
                        String flexid = fcursor.getString((fcursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        Contact removeContact;
                        if ((removeContact = map.get(contactId)) != null) {
                            contacts.remove(removeContact);
                        }
                    }
                }

                fcursor.close();
            }

            new Date().getTime();
            now.getTime();
            contacts.size();
        } catch(Exception e) {
            Logger2.log(TAG,"Can't read contacts: " + e.getMessage());
        } finally {
            try {
                if(c != null && !c.isClosed()) {
                    c.close();
                }
            } catch(Exception e) {
                // Just in case
            }
        }

        return contacts;
    }

    /**
     * Type 0 accepts every contact type; otherwise the types must be equal. A null or empty filter
     * then matches; otherwise the lowercase filter is searched as a substring in name, email,
     * company, extra email values, phone numbers, matching group names and the cached employee
     * name, stopping at the first hit.
     */
    public static boolean matchesFilter(Contact c, int type, String filter, List<ContactGroup> groups) {
        filter = filter == null ? null : filter.toLowerCase();

        int contactType = c.getType();

        if (contactType != type && type != 0) {
            return false;
        }

        // Every later check runs only while valid is false, so the cheap field checks come before
        // the group and employee-store lookups.
        boolean valid = filter == null || filter.length() == 0;
        valid = valid || (c.getName() != null && c.getName().toLowerCase().contains(filter));
        valid = valid || (c.getEmail() != null && c.getEmail().toLowerCase().contains(filter));
        valid = valid || (c.getCompany() != null && c.getCompany().toLowerCase().contains(filter));

        // Search in extra emails
        if (!valid && c.getInfoValues() != null) {
            for(EmailAddress email : c.getInfoValues()) {
                if (email.getValue() != null && email.getValue().toLowerCase().contains(filter)) {
                    valid = true;
                    break;
                }
            }
        }

        // getPhoneNumbers must not be null here, since the loop is entered even when a match was
        // already found.
        for(PhoneNumber number : c.getPhoneNumbers()) {
            if (valid) {
                break;
            }

            valid = number.getNumber() != null && number.getNumber().toLowerCase().contains(filter);
        }

        // filter is non-null here, because a null filter already set valid. A contact matches when
        // it shares a non-null employee id with a member of a group whose name contains the
        // filter: "sales" matches every member of "Sales Team".
        if (!valid && groups != null) {
            for(ContactGroup group : groups) {
                if (group.name.toLowerCase().contains(filter)) {
                    for(Contact member : group.contacts) {
                        if (member.getEmployeeId() != null && c.getEmployeeId() != null && member.getEmployeeId().equals(c.getEmployeeId())) {
                            valid = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!valid && c.getEmployeeId() != null) {
            // The employee store's cached name lets a contact match on a name it does not carry
            // itself.
            ItemsResponse.CachedName cachedName = App.getEmployeeStore().findContact(c.getEmployeeId());
            if (cachedName != null && cachedName.getName() != null) {
                String name = cachedName.getName().toLowerCase();
                valid = name.contains(filter);
            }
        }

        return valid;
    }

    /**
     * Returns a new list of the contacts that pass matchesFilter, using the contact store's groups
     * for group-name matching, sorted by NameComparator so nameless contacts come last.
     */
    public static List<Contact> filterContacts(List<Contact> list, int contactType, String filter) {
        List<ContactGroup> groups = App.getContactStore().groupedContacts;
        filter = filter == null ? null :filter.toLowerCase();

        List<Contact> filtered = new ArrayList<Contact>();

        for(Contact c : list) {
            if (matchesFilter(c, contactType, filter, groups)) {
                filtered.add(c);
            }
        }

        Collections.sort(filtered, NameComparator.INSTANCE);
        return filtered;
    }

    /**
     * Returns the first contact in list order whose name or email equals the trimmed lowercase
     * filter, paired with null, or that has a number equal to it once the number's spaces are
     * removed, paired with that number; a null, blank or unmatched filter gives null.
     */
    public static Pair<Contact, PhoneNumber> findContact(List<Contact> list, int contactType, String filter) {
        filter = filter == null ? null : filter.toLowerCase().trim();

        if (TextUtils.isEmpty(filter)) {
            return null;
        }

        Pair<Contact, PhoneNumber> contact = null;

        for(Contact c : list) {
            int type = c.getType();

            if (type != contactType && contactType != 0) {
                continue;
            }

            String name = c.getName();

            if (name != null && name.trim().toLowerCase().equals(filter)) {
                contact = new Pair<Contact, PhoneNumber>(c, null);
                break;
            }

            String email = c.getEmail();

            if (email != null && email.trim().toLowerCase().equals(filter)) {
                contact = new Pair<Contact, PhoneNumber>(c, null);
                break;
            }

            PhoneNumber[] numbers = c.getPhoneNumbers();

            if (numbers == null) {
                continue;
            }

            for(PhoneNumber number : numbers) {
                String currentNumber = number.getNumber();

                if (currentNumber != null) {
                    // Only the stored number loses its spaces: "12 34 56 78" matches the filter
                    // "12345678", but a filter with inner spaces such as "12 34" matches no
                    // number.
                    if (currentNumber.trim().replace(" ", "").equals(filter)) {
                        contact = new Pair<Contact, PhoneNumber>(c, number);
                        break;
                    }
                }
            }

            // The inner break only leaves the number loop; this check then ends the outer loop.
            if (contact != null) {
                break;
            }
        }

        return contact;
    }

    /**
     * Returns copies of the contact store's groups holding only the members that pass
     * filterContacts with any type, sorted by name; groups left empty are dropped, and a null
     * group list gives an empty result.
     */
    public static List<ContactGroup> filterGroups(String filter) {
        List<ContactGroup> groups = App.getContactStore().groupedContacts;

        List<ContactGroup> result = new ArrayList<ContactGroup>();

        if (groups == null) {
            return result;
        }

        for(ContactGroup g : groups) {
            List<Contact> filtered = filterContacts(g.contacts, 0, filter);

            if (filtered.size() > 0) {
                result.add(new ContactGroup(g.id, g.name, filtered));
            }
        }

        return result;
    }
}
