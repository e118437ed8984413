package app.model;

/**
 * A picked receiver: the number to use (label) and, when it was picked from the list, the contact it
 * belongs to (null for a typed number), whose identifier is the value.
 */
public class SelectedContact extends ValueHolder {
    public final Object contact;

    public SelectedContact(Object contact, String number) {
        super(contact instanceof Contact ? ((Contact) contact).getIdentifier() : null, number);
        this.contact = contact;
    }

    public boolean hasContact() {
        return contact != null;
    }
}
